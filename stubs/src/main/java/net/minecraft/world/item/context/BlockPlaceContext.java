// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.context.BlockPlaceContext: the context of placing a block from an item.
package net.minecraft.world.item.context;

public class BlockPlaceContext extends UseOnContext {
}
