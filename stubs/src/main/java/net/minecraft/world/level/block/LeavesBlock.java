// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.LeavesBlock: leaves that keep their distance to the nearest log (the minecraft:logs tag, read from data) and decay past 6 unless placed by a player.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.DataFiles;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LeavesBlock extends Block implements SimpleWaterloggedBlock {
    public static final IntegerProperty DISTANCE = BlockStateProperties.DISTANCE;
    public static final BooleanProperty PERSISTENT = BlockStateProperties.PERSISTENT;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;
    private static final ResourceLocation LOGS = new ResourceLocation("minecraft", "logs");

    public LeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(DISTANCE, 7).m_61124_(PERSISTENT, false).m_61124_(WATERLOGGED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(DISTANCE, PERSISTENT, WATERLOGGED);
    }

    /** Leaves a player places never decay. */
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Unlike vanilla, WATERLOGGED is not set here from the fluid at the placed position.
        return withDistance(m_49966_().m_61124_(PERSISTENT, true), ctx.m_43725_(), ctx.m_8083_());
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        // DISTANCE is recomputed here at once, where vanilla returns the state unchanged and
        // schedules a block tick to update it; no water tick is scheduled for waterlogged leaves
        // either.
        int d = distanceFrom(neighbour) + 1;
        if (d != 1 && state.m_61143_(DISTANCE) == d) return state;
        return withDistance(state, level, pos);
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!state.m_61143_(PERSISTENT) && state.m_61143_(DISTANCE) == 7) level.m_46961_(pos, true);
    }

    private static BlockState withDistance(BlockState state, LevelAccessor level, BlockPos pos) {
        int d = 7;
        for (Direction dir : Direction.values()) {
            d = Math.min(d, distanceFrom(level.m_8055_(pos.m_121945_(dir))) + 1);
            if (d == 1) break;
        }
        return state.m_61124_(DISTANCE, d);
    }

    private static int distanceFrom(BlockState s) {
        if (DataFiles.tagged("blocks", LOGS, BuiltInRegistries.f_256975_.m_7981_(s.m_60734_()))) return 0;
        return s.m_60734_() instanceof LeavesBlock ? s.m_61143_(DISTANCE) : 7;
    }
}
