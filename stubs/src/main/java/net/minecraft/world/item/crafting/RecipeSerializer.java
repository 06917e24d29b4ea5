// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.RecipeSerializer: reads a recipe from JSON and from a buffer.
package net.minecraft.world.item.crafting;

public interface RecipeSerializer<T extends Recipe<?>> {
}
