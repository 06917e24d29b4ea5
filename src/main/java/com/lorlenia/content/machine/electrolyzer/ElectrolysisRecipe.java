package com.lorlenia.content.machine.electrolyzer;

import com.google.gson.JsonObject;
import com.lorlenia.content.machine.MachineRecipeNotes;
import com.lorlenia.registry.PPGRecipeTypes;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.items.wrapper.RecipeWrapper;

/**
 * One ElectrolysisRecipe is one fluid's electrolysis action: an accepted feed, the conversion
 * ratio (product out per feed in), and {@link #joulesPerMb()} — the energy needed per millibucket
 * of <em>feed</em>. It is pure data: {@code ElectrolyzerBlockEntity} supplies the actual
 * joules.
 */
public class ElectrolysisRecipe extends ProcessingRecipe<RecipeWrapper> implements MachineRecipeNotes {
    /**
     * Default cost used when the recipe JSON omits joules_per_mb; readAdditional falls back to the
     * same 8.0.
     */
    private float joulesPerMb = 8.0f;

    public ElectrolysisRecipe(ProcessingRecipeBuilder.ProcessingRecipeParams params) {
        super(PPGRecipeTypes.ELECTROLYSIS, params);
    }

    /** Joules needed per millibucket of feed under this electrolysis action. */
    public float joulesPerMb() {
        return joulesPerMb;
    }

    /** True if {@code feed} matches this recipe's accepted input. */
    public boolean accepts(FluidStack feed) {
        // Only the first fluid ingredient is tested, since getMaxFluidInputCount caps recipes at
        // one. An ingredient-less recipe accepts nothing.
        return !fluidIngredients.isEmpty() && fluidIngredients.get(0).test(feed);
    }

    /** Product millibuckets produced per feed millibucket (the conversion ratio). */
    public float ratio() {
        // Returns 0 for a recipe lacking input or output, which convert treats as "cannot run".
        if (fluidIngredients.isEmpty() || fluidResults.isEmpty()) return 0;
        // Product amount over required feed amount, e.g. 500 mB out for 1000 mB in gives 0.5. The
        // divisor is floored at 1 so a zero required amount cannot divide by zero.
        return (float) fluidResults.get(0).getAmount()
                / Math.max(1, fluidIngredients.get(0).getRequiredAmount());
    }

    /** The product fluid of the action, or empty if there is none. */
    public FluidStack product() {
        return fluidResults.isEmpty() ? FluidStack.EMPTY : fluidResults.get(0);
    }

    @Override
    public boolean m_5818_(RecipeWrapper inv, Level level) {
        // Always false: the block entity picks recipes through accepts, not through the
        // item-inventory match.
        return false;
    }

    @Override
    protected int getMaxInputCount() {
        return 0;
    }

    @Override
    protected int getMaxOutputCount() {
        return 0;
    }

    @Override
    protected int getMaxFluidInputCount() {
        return 1;
    }

    @Override
    protected int getMaxFluidOutputCount() {
        return 1;
    }

    @Override
    public void readAdditional(JsonObject json) {
        // The key and default here must stay in step with writeAdditional and the field
        // initializer.
        joulesPerMb = GsonHelper.m_13820_(json, "joules_per_mb", 8.0f);
    }

    @Override
    public void writeAdditional(JsonObject json) {
        json.addProperty("joules_per_mb", joulesPerMb);
    }

    @Override
    public void readAdditional(FriendlyByteBuf buffer) {
        // Network read must mirror writeAdditional's single float in the same order.
        joulesPerMb = buffer.readFloat();
    }

    @Override
    public void writeAdditional(FriendlyByteBuf buffer) {
        buffer.writeFloat(joulesPerMb);
    }

    @Override
    public List<Component> notes() {
        // Rounded to whole joules for display, so 8.4 shows as 8.
        return List.of(Component.m_237110_("jei.lorlenia.electrolysis.energy",
                String.format("%.0f", joulesPerMb)));
    }
}
