// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.SaplingBlock: a sapling that grows its grower's tree after two growth steps (random ticks or bone meal).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.grower.AbstractTreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SaplingBlock extends Block {
    public static final IntegerProperty STAGE = BlockStateProperties.STAGE;
    private static final VoxelShape SHAPE = m_49796_(2, 0, 2, 14, 12, 14);

    protected final AbstractTreeGrower grower;

    public SaplingBlock(AbstractTreeGrower grower, BlockBehaviour.Properties properties) {
        super(properties);
        this.grower = grower;
        m_49959_(m_49966_().m_61124_(STAGE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(STAGE);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    /** Grows now and then (one time in seven). */
    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The game also needs light level 9 or more above; this stub ignores light.
        if (random.m_188503_(7) == 0) m_222000_(level, pos, state, random);
    }

    /** advanceTree: the first step marks the sapling, the second grows the tree. */
    public void m_222000_(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        if (state.m_61143_(STAGE) == 0) level.m_7731_(pos, state.m_61122_(STAGE), 4);
        else grower.growTree(level, pos, state, random);
    }
}
