package com.lorlenia.content.machine.selector;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlenia.content.machine.CountedIngredients;
import com.lorlenia.content.machine.MachineRecipeNotes;
import com.lorlenia.registry.PPGRecipeTypes;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.wrapper.RecipeWrapper;

/**
 * Recipe for a {@link SelectorMachineBlock}. {@link #selector()} is the option it answers
 * to; {@link #counts} gives how many of each ingredient are consumed.
 *
 * <p>The option's name is not stored in the recipe; it is translated from the machine
 * id and {@link #selector()}.</p>
 */
public class SelectorRecipe extends ProcessingRecipe<RecipeWrapper> implements MachineRecipeNotes, CountedIngredients {

    private final String machine;
    /**
     * Not final because it is filled in by readAdditional after construction; defaults to 0.
     */
    private int selector;
    /** Per-ingredient counts; missing entries mean one. */
    private int[] counts;

    public SelectorRecipe(PPGRecipeTypes type, String machine, ProcessingRecipeBuilder.ProcessingRecipeParams params) {
        super(type, params);
        this.machine = machine;
    }

    public int selector() {
        return selector;
    }

    @Override
    public int count(int ingredientIndex) {
        // A null or short counts array means one of each ingredient; e.g. counts [3] with two
        // ingredients gives 3 then 1.
        return counts == null || ingredientIndex >= counts.length ? 1 : counts[ingredientIndex];
    }

    @Override
    public boolean m_5818_(RecipeWrapper inv, Level level) {
        /* Matching is done by the machine's block entity. */
        return true;
    }

    @Override
    protected int getMaxInputCount() {
        return 9;
    }

    @Override
    protected int getMaxOutputCount() {
        return 2;
    }

    @Override
    protected boolean canSpecifyDuration() {
        return true;
    }

    @Override
    public void readAdditional(JsonObject json) {
        selector = GsonHelper.m_13927_(json, "selector");
        // counts is optional in JSON and defaults to an empty array, which means one of each.
        JsonArray array = GsonHelper.m_13832_(json, "counts", new JsonArray());
        counts = new int[array.size()];
        for (int i = 0; i < counts.length; i++)
            counts[i] = array.get(i).getAsInt();
    }

    @Override
    public void writeAdditional(JsonObject json) {
        json.addProperty("selector", selector);
        JsonArray array = new JsonArray();
        for (int i = 0; counts != null && i < counts.length; i++)
            array.add(counts[i]);
        json.add("counts", array);
    }

    @Override
    public void readAdditional(FriendlyByteBuf buffer) {
        // The buffer order, selector then counts, must match writeAdditional exactly.
        selector = buffer.m_130242_();
        counts = buffer.m_130100_();
    }

    @Override
    public void writeAdditional(FriendlyByteBuf buffer) {
        buffer.m_130130_(selector);
        // A null counts array is sent as empty, which the reader treats the same as all ones.
        buffer.m_130089_(counts == null ? new int[0] : counts);
    }

    /** The machine-specific name for option {@code index}. */
    public static Component optionLabel(String machine, int index) {
        return Component.m_237115_("machine.lorlenia." + machine + ".option." + index);
    }

    @Override
    public List<Component> notes() {
        Component option = Component.m_237110_("jei.lorlenia.selector",
                optionLabel(machine, selector));
        /* The coil winder also notes its voltage panels. */
        if ("coil_winder".equals(machine))
            return List.of(option, Component.m_237115_("jei.lorlenia.coil_winder.voltages"));
        return List.of(option);
    }
}
