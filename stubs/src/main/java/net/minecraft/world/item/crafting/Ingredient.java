// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.Ingredient: a set of item stacks a recipe accepts.
package net.minecraft.world.item.crafting;

public class Ingredient implements java.util.function.Predicate<net.minecraft.world.item.ItemStack> {
    public boolean test(net.minecraft.world.item.ItemStack stack) { return false; }
}
