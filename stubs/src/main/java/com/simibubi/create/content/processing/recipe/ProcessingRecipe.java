// Stand-in for Create's com.simibubi.create.content.processing.recipe.ProcessingRecipe: a machine recipe with item and fluid inputs, chance outputs and a duration.
package com.simibubi.create.content.processing.recipe;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.simibubi.create.foundation.fluid.FluidIngredient;
import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.fluids.FluidStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ProcessingRecipe<T extends Container> implements Recipe<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger("Create");

    protected ResourceLocation id;
    protected List<Ingredient> ingredients;
    protected List<ProcessingOutput> results;
    protected List<FluidIngredient> fluidIngredients;
    protected List<FluidStack> fluidResults;
    protected int processingDuration;
    private final IRecipeTypeInfo typeInfo;

    /**
     * Unlike Create's recipe, no heat requirement is taken from the params, so no recipe built
     * here can ask to be heated or superheated.
     */
    public ProcessingRecipe(IRecipeTypeInfo typeInfo, ProcessingRecipeBuilder.ProcessingRecipeParams params) {
        this.typeInfo = typeInfo;
        this.id = params.id;
        this.ingredients = new ArrayList<>(params.ingredients);
        this.results = new ArrayList<>(params.results);
        this.fluidIngredients = new ArrayList<>(params.fluidIngredients);
        this.fluidResults = new ArrayList<>(params.fluidResults);
        this.processingDuration = params.processingDuration;
        validate();
    }

    /** Warns (as Create does) when the recipe has more parts than its type allows. */
    private void validate() {
        String name = getClass().getSimpleName() + " " + id;
        if (ingredients.size() > getMaxInputCount())
            LOGGER.warn("{} has more item inputs ({}) than supported ({}).", name, ingredients.size(), getMaxInputCount());
        if (results.size() > getMaxOutputCount())
            LOGGER.warn("{} has more item outputs ({}) than supported ({}).", name, results.size(), getMaxOutputCount());
        if (fluidIngredients.size() > getMaxFluidInputCount())
            LOGGER.warn("{} has more fluid inputs ({}) than supported ({}).", name, fluidIngredients.size(), getMaxFluidInputCount());
        if (fluidResults.size() > getMaxFluidOutputCount())
            LOGGER.warn("{} has more fluid outputs ({}) than supported ({}).", name, fluidResults.size(), getMaxFluidOutputCount());
        if (processingDuration > 0 && !canSpecifyDuration())
            LOGGER.warn("{} specified a duration. Durations have no impact on this type of recipe.", name);
    }

    protected abstract int getMaxInputCount();

    protected abstract int getMaxOutputCount();

    protected int getMaxFluidInputCount() {
        return 0;
    }

    protected int getMaxFluidOutputCount() {
        return 0;
    }

    protected boolean canSpecifyDuration() {
        return false;
    }

    @Override
    public List<Ingredient> m_7527_() {
        return ingredients;
    }

    public List<FluidIngredient> getFluidIngredients() {
        return fluidIngredients;
    }

    public List<ProcessingOutput> getRollableResults() {
        return results;
    }

    public List<FluidStack> getFluidResults() {
        return fluidResults;
    }

    /** Rolls every output once; outputs that roll nothing are left out. */
    public List<ItemStack> rollResults() {
        List<ItemStack> out = new ArrayList<>();
        for (ProcessingOutput output : results) {
            ItemStack stack = output.rollOutput();
            if (!stack.m_41619_()) out.add(stack);
        }
        return out;
    }

    public int getProcessingDuration() {
        return processingDuration;
    }

    /** The first item output, or empty. */
    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return results.isEmpty() ? ItemStack.f_41583_ : results.get(0).getStack();
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return typeInfo.getSerializer();
    }

    @Override
    public RecipeType<?> m_6671_() {
        return typeInfo.getType();
    }

    /** Reads the keys this recipe type adds to the processing JSON. */
    public void readAdditional(JsonObject json) {
    }

    /** Writes the keys this recipe type adds to the processing JSON. */
    public void writeAdditional(JsonObject json) {
    }

    /** Reads this recipe type's extra data from the network. */
    public void readAdditional(FriendlyByteBuf buffer) {
    }

    /** Writes this recipe type's extra data to the network. */
    public void writeAdditional(FriendlyByteBuf buffer) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + "]";
    }
}
