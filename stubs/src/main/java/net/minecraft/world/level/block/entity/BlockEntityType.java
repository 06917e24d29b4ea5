// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.BlockEntityType: a block entity factory and its valid blocks.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends BlockEntity> {
}
