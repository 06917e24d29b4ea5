// Stand-in for catnip's net.createmod.catnip.levelWrappers.SchematicLevel: the blocks and block entities of a loaded schematic.
package net.createmod.catnip.levelWrappers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SchematicLevel {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Puts a block in; a block with a block entity gets a fresh one unless one is set afterwards. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.m_7949_();
        blocks.put(key, state);
        blockEntities.remove(key);
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity be = entityBlock.m_142194_(key, state);
            if (be != null) blockEntities.put(key, be);
        }
        return true;
    }

    /** Every position holding a block, bottom layer first, then by z and x. */
    public List<BlockPos> getAllPositions() {
        List<BlockPos> list = new ArrayList<>(blocks.keySet());
        list.sort(Comparator.comparingInt(BlockPos::m_123342_).thenComparingInt(BlockPos::m_123343_)
                .thenComparingInt(BlockPos::m_123341_));
        return list;
    }
}
