// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.RecipeType: a recipe type marker (its registry id names it).
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
}
