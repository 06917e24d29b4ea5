// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ItemStack: an item with a count and an optional tag.
package net.minecraft.world.item;

public class ItemStack {
}
