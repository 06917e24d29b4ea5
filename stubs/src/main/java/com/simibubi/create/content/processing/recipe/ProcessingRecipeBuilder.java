// Stand-in for Create's com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder: collects a processing recipe's parts and builds it through the recipe's factory.
package com.simibubi.create.content.processing.recipe;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.foundation.fluid.FluidIngredient;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.fluids.FluidStack;

public class ProcessingRecipeBuilder<T extends ProcessingRecipe<?>> {
    /** Makes a recipe from its parameters; usually a recipe class's constructor. */
    @FunctionalInterface
    public interface ProcessingRecipeFactory<T extends ProcessingRecipe<?>> {
        T create(ProcessingRecipeParams params);
    }

    /** The parts of a processing recipe. */
    public static class ProcessingRecipeParams {
        protected ResourceLocation id;
        protected List<Ingredient> ingredients = new ArrayList<>();
        protected List<ProcessingOutput> results = new ArrayList<>();
        protected List<FluidIngredient> fluidIngredients = new ArrayList<>();
        protected List<FluidStack> fluidResults = new ArrayList<>();
        protected int processingDuration;

        public ProcessingRecipeParams(ResourceLocation id) {
            this.id = id;
        }
    }

    protected final ProcessingRecipeFactory<T> factory;
    protected final ProcessingRecipeParams params;

    public ProcessingRecipeBuilder(ProcessingRecipeFactory<T> factory, ResourceLocation recipeId) {
        this.factory = factory;
        this.params = new ProcessingRecipeParams(recipeId);
    }

    public ProcessingRecipeBuilder<T> require(Ingredient ingredient) {
        params.ingredients.add(ingredient);
        return this;
    }

    public ProcessingRecipeBuilder<T> require(FluidIngredient ingredient) {
        params.fluidIngredients.add(ingredient);
        return this;
    }

    /**
     * Create's builder also has item output methods, with chances; this stub has only fluid
     * output, so item results are added to params.results directly, as the serializer does.
     */
    public ProcessingRecipeBuilder<T> output(FluidStack fluid) {
        params.fluidResults.add(fluid);
        return this;
    }

    public ProcessingRecipeBuilder<T> duration(int ticks) {
        params.processingDuration = ticks;
        return this;
    }

    public T build() {
        return factory.create(params);
    }
}
