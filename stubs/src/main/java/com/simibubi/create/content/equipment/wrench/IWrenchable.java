// Stand-in for Create's com.simibubi.create.content.equipment.wrench.IWrenchable: a block a wrench turns.
package com.simibubi.create.content.equipment.wrench;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public interface IWrenchable {
    /** Turns the block about the clicked face's axis. */
    default InteractionResult onWrenched(BlockState state, UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState rotated = getRotatedBlockState(state, context.m_43719_());
        if (rotated == state) return InteractionResult.PASS;
        if (!level.f_46443_) level.m_46597_(pos, rotated);
        return InteractionResult.SUCCESS;
    }

    /** Picks the block up: it goes into the player's inventory (unless creative) and is removed without drops. */
    default InteractionResult onSneakWrenched(BlockState state, UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        Player player = context.m_43723_();
        if (!level.f_46443_) {
            // Create gives the player the block's drops from Block.getDrops; this stub gives one
            // item of the block.
            if (player != null && !player.m_7500_())
                player.m_150109_().m_150079_(new ItemStack(state.m_60734_()));
            level.m_46961_(pos, false);
        }
        return InteractionResult.SUCCESS;
    }

    /** The state turned a quarter clockwise about {@code targetedFace}'s axis. */
    default BlockState getRotatedBlockState(BlockState originalState, Direction targetedFace) {
        Direction.Axis axis = targetedFace.m_122434_();
        if (originalState.m_61138_(BlockStateProperties.f_61372_)) {
            Direction d = originalState.m_61143_(BlockStateProperties.f_61372_);
            return originalState.m_61124_(BlockStateProperties.f_61372_, turn(d, axis));
        }
        if (originalState.m_61138_(BlockStateProperties.f_61374_) && axis == Direction.Axis.Y) {
            Direction d = originalState.m_61143_(BlockStateProperties.f_61374_);
            return originalState.m_61124_(BlockStateProperties.f_61374_, turn(d, axis));
        }
        return originalState;
    }

    /** {@code d} turned a quarter about {@code axis}; directions along the axis stay. */
    static Direction turn(Direction d, Direction.Axis axis) {
        if (d.m_122434_() == axis) return d;
        int x = d.m_122429_(), y = d.m_122430_(), z = d.m_122431_();
        int nx, ny, nz;
        switch (axis) {
            case Y: nx = -z; ny = y; nz = x; break;   // north -> east -> south -> west
            case X: nx = x; ny = -z; nz = y; break;
            default: nx = -y; ny = x; nz = z; break;
        }
        for (Direction o : Direction.values())
            if (o.m_122429_() == nx && o.m_122430_() == ny && o.m_122431_() == nz) return o;
        return d;
    }
}
