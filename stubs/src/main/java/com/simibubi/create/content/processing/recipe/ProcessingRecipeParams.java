// Stand-in for Create's com.simibubi.create.content.processing.recipe.ProcessingRecipeParams (the later, top-level form of the recipe parameters).
package com.simibubi.create.content.processing.recipe;

import net.minecraft.resources.ResourceLocation;

public class ProcessingRecipeParams extends ProcessingRecipeBuilder.ProcessingRecipeParams {
    public ProcessingRecipeParams(ResourceLocation id) {
        super(id);
    }
}
