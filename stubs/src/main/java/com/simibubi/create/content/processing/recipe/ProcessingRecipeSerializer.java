// Stand-in for Create's com.simibubi.create.content.processing.recipe.ProcessingRecipeSerializer: reads and writes processing recipes as 1.20.1 JSON and over the network.
package com.simibubi.create.content.processing.recipe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.simibubi.create.foundation.fluid.FluidIngredient;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;

public class ProcessingRecipeSerializer<T extends ProcessingRecipe<?>> implements RecipeSerializer<T> {
    private final ProcessingRecipeBuilder.ProcessingRecipeFactory<T> factory;

    public ProcessingRecipeSerializer(ProcessingRecipeBuilder.ProcessingRecipeFactory<T> factory) {
        this.factory = factory;
    }

    /**
     * Reads {"ingredients": [...], "results": [...], "processingTime": n}:
     * an ingredient with "fluid" or "fluidTag" (and "amount") is a fluid input, any other an item
     * ingredient; a result with "fluid" is a fluid output, any other an item output with optional
     * "count" and "chance". The recipe then reads its own extra keys.
     */
    @Override
    public T m_6729_(ResourceLocation recipeId, JsonObject json) {
        ProcessingRecipeBuilder<T> builder = new ProcessingRecipeBuilder<>(factory, recipeId);
        if (json.has("ingredients")) {
            for (JsonElement je : json.getAsJsonArray("ingredients")) {
                if (FluidIngredient.isFluidIngredient(je)) builder.require(FluidIngredient.deserialize(je));
                else builder.require(Ingredient.m_43917_(je));
            }
        }
        if (json.has("results")) {
            for (JsonElement je : json.getAsJsonArray("results")) {
                JsonObject result = je.getAsJsonObject();
                if (result.has("fluid")) builder.output(fluidStackFromJson(result));
                else builder.params.results.add(ProcessingOutput.deserialize(je));
            }
        }
        // Create also reads an optional "heatRequirement" key at this point; this stub ignores it.
        if (json.has("processingTime")) builder.duration(json.get("processingTime").getAsInt());
        T recipe = builder.build();
        recipe.readAdditional(json);
        return recipe;
    }

    private static FluidStack fluidStackFromJson(JsonObject json) {
        String id = json.get("fluid").getAsString();
        Fluid fluid = BuiltInRegistries.f_257020_.m_7745_(new ResourceLocation(id));
        if (fluid == null || fluid == Fluids.f_76191_) throw new JsonParseException("Unknown fluid '" + id + "'");
        // Create's fluid JSON requires "amount" and may carry "nbt"; this stub lets a missing
        // amount default to 1000 and ignores any nbt.
        int amount = json.has("amount") ? json.get("amount").getAsInt() : 1000;
        return new FluidStack(fluid, amount);
    }

    @Override
    public T m_8005_(ResourceLocation recipeId, FriendlyByteBuf buffer) {
        ProcessingRecipeBuilder<T> builder = new ProcessingRecipeBuilder<>(factory, recipeId);
        int count = buffer.m_130242_();
        for (int i = 0; i < count; i++) {
            int options = buffer.m_130242_();
            ItemStack[] stacks = new ItemStack[options];
            for (int j = 0; j < options; j++) stacks[j] = BufUtil.readItem(buffer);
            builder.require(Ingredient.m_43927_(stacks));
        }
        count = buffer.m_130242_();
        for (int i = 0; i < count; i++) builder.require(FluidIngredient.read(buffer));
        count = buffer.m_130242_();
        for (int i = 0; i < count; i++) builder.params.results.add(ProcessingOutput.read(buffer));
        count = buffer.m_130242_();
        for (int i = 0; i < count; i++) {
            Fluid fluid = BuiltInRegistries.f_257020_.m_7745_(new ResourceLocation(BufUtil.readString(buffer)));
            builder.output(new FluidStack(fluid, buffer.m_130242_()));
        }
        builder.duration(buffer.m_130242_());
        T recipe = builder.build();
        recipe.readAdditional(buffer);
        return recipe;
    }

    @Override
    public void m_6178_(FriendlyByteBuf buffer, T recipe) {
        buffer.m_130130_(recipe.ingredients.size());
        for (Ingredient ingredient : recipe.ingredients) {
            ItemStack[] stacks = ingredient.m_43908_();
            buffer.m_130130_(stacks.length);
            for (ItemStack stack : stacks) BufUtil.writeItem(buffer, stack);
        }
        buffer.m_130130_(recipe.fluidIngredients.size());
        for (FluidIngredient fi : recipe.fluidIngredients) fi.write(buffer);
        buffer.m_130130_(recipe.results.size());
        for (ProcessingOutput output : recipe.results) output.write(buffer);
        buffer.m_130130_(recipe.fluidResults.size());
        for (FluidStack fs : recipe.fluidResults) {
            // Create sends each fluid result with FluidStack.writeToPacket, tag included; here
            // only the fluid id and amount go out.
            BufUtil.writeString(buffer, String.valueOf(BuiltInRegistries.f_257020_.m_7981_(fs.getFluid())));
            buffer.m_130130_(fs.getAmount());
        }
        // Create also writes the recipe's heat requirement into the packet; this stub's layout has
        // no such field, so its reader and writer fit only each other.
        buffer.m_130130_(recipe.processingDuration);
        recipe.writeAdditional(buffer);
    }
}
