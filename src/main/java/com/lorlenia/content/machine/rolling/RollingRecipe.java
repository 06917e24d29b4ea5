/*
 * Rolling recipe: at most one input ingredient and two outputs, a duration the recipe may set, and
 * a match that looks only at the first inventory slot.
 */
package com.lorlenia.content.machine.rolling;

import com.lorlenia.registry.PPGRecipeTypes;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder;

import net.minecraft.world.level.Level;
import net.minecraftforge.items.wrapper.RecipeWrapper;

public class RollingRecipe extends ProcessingRecipe<RecipeWrapper> {

    public RollingRecipe(ProcessingRecipeBuilder.ProcessingRecipeParams params) {
        super(PPGRecipeTypes.ROLLING, params);
    }

    @Override
    public boolean m_5818_(RecipeWrapper inv, Level level) {
        // The empty check comes first, so an empty slot is rejected before the first ingredient is
        // tested.
        return !inv.m_8020_(0).m_41619_() && ingredients.get(0).test(inv.m_8020_(0));
    }

    @Override
    protected int getMaxInputCount() {
        return 1;
    }

    @Override
    protected int getMaxOutputCount() {
        return 2;
    }

    @Override
    protected boolean canSpecifyDuration() {
        return true;
    }
}
