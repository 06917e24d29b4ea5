// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.RecipeManager: holds the recipes read from data/<ns>/recipes through each serializer.
package net.minecraft.world.item.crafting;

public class RecipeManager {
}
