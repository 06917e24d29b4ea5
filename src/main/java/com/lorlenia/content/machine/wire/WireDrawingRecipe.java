package com.lorlenia.content.machine.wire;

import com.google.gson.JsonObject;
import com.lorlenia.content.machine.MachineRecipeNotes;
import com.lorlenia.registry.PPGRecipeTypes;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.wrapper.RecipeWrapper;

/**
 * A wire-drawing run: a rod pulled down to one AWG gauge, plus (for insulated wire) a second
 * ingredient used as coating. The {@code gauge} is the AWG value of the finished strand
 * (0 is shown as "1/0"); {@code wiresPerRod} is how many strands one whole rod yields;
 * {@code insulationPerWire} is how much of the second input is consumed per strand when the
 * recipe is insulated.
 */
public class WireDrawingRecipe extends ProcessingRecipe<RecipeWrapper> implements MachineRecipeNotes {

    private int gauge = 12;
    private float wiresPerRod = 4f;
    private float insulationPerWire; // 0 = bare wire (first ingredient only)

    public WireDrawingRecipe(ProcessingRecipeBuilder.ProcessingRecipeParams params) {
        super(PPGRecipeTypes.WIRE_DRAWING, params);
    }

    public int gauge() {
        return gauge;
    }

    /** Strands one whole rod yields. */
    public float wiresPerRod() {
        return wiresPerRod;
    }

    /** Rod consumed per strand. */
    public float rodCost() {
        // A recipe with wires_per_rod of 4 costs 0.25 rod per strand; a zero value would make this
        // infinite, so recipes must give a positive yield.
        return 1f / wiresPerRod;
    }

    public float insulationPerWire() {
        return insulationPerWire;
    }

    public boolean insulated() {
        // Insulated only when a coating amount is set and a second ingredient exists; either alone
        // leaves the recipe bare, so the slot-1 input is never consumed.
        return insulationPerWire > 0 && ingredients.size() > 1;
    }

    @Override
    public boolean m_5818_(RecipeWrapper inv, Level level) {
        // Only the rod slot is tested here; gauge, rod quantity and insulation are checked by the
        // mill's own matches, which this cannot see.
        return ingredients.get(0).test(inv.m_8020_(0));
    }

    @Override
    protected int getMaxInputCount() {
        return 9;
    }

    @Override
    protected int getMaxOutputCount() {
        return 1;
    }

    @Override
    protected boolean canSpecifyDuration() {
        return true;
    }

    @Override
    public void readAdditional(JsonObject json) {
        this.gauge = GsonHelper.m_13927_(json, "gauge");
        this.wiresPerRod = GsonHelper.m_13915_(json, "wires_per_rod");
        // Absent in JSON means 0, a bare recipe; writeAdditional likewise omits it at 0, so a
        // round trip keeps bare recipes unchanged.
        this.insulationPerWire = GsonHelper.m_13820_(json, "insulation_per_wire", 0f);
    }

    @Override
    public void writeAdditional(JsonObject json) {
        json.addProperty("gauge", gauge);
        json.addProperty("wires_per_rod", wiresPerRod);
        if (insulationPerWire > 0) {
            json.addProperty("insulation_per_wire", insulationPerWire);
        }
    }

    @Override
    public void readAdditional(FriendlyByteBuf buffer) {
        // Buffer order must mirror writeAdditional exactly: gauge, yield, then insulation, which
        // is always sent even when 0.
        this.gauge = buffer.m_130242_();
        this.wiresPerRod = buffer.readFloat();
        this.insulationPerWire = buffer.readFloat();
    }

    @Override
    public void writeAdditional(FriendlyByteBuf buffer) {
        buffer.m_130130_(gauge);
        buffer.writeFloat(wiresPerRod);
        buffer.writeFloat(insulationPerWire);
    }

    /** AWG number for display; gauge 0 is shown as "1/0". */
    public static String gaugeLabel(int awg) {
        return awg == 0 ? "1/0" : String.valueOf(awg);
    }

    @Override
    public List<Component> notes() {
        // Yields of 10 or more show as whole numbers (12.4 shows "12"); smaller ones keep two
        // decimals, so 0.5 shows "0.50".
        String yield = wiresPerRod >= 10 ? String.valueOf(Math.round(wiresPerRod))
                : String.format("%.2f", wiresPerRod);
        Component gaugeLine = Component.m_237110_("jei.lorlenia.wire_drawing.gauge", gaugeLabel(gauge));
        Component yieldLine = Component.m_237110_("jei.lorlenia.wire_drawing.yield", yield);
        if (!insulated()) {
            return List.of(gaugeLine, yieldLine);
        }
        return List.of(gaugeLine, yieldLine,
                Component.m_237110_("jei.lorlenia.wire_drawing.insulation",
                        String.format("%.2f", insulationPerWire)));
    }
}
