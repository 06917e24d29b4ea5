// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.BlockItem: an item that places a block.
package net.minecraft.world.item;

public class BlockItem extends Item {
}
