// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.BlockEntity: data kept at a block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
    }
}
