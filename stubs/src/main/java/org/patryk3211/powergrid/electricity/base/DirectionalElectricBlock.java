// Stand-in for org.patryk3211.powergrid.electricity.base.DirectionalElectricBlock: an electric block with a FACING property (opposite the clicked face on placement), turned by the wrench.
package org.patryk3211.powergrid.electricity.base;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public abstract class DirectionalElectricBlock extends ElectricBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

    public DirectionalElectricBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(FACING, Direction.DOWN));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(FACING, context.m_43719_().m_122424_());
    }

    @Override
    public BlockState getRotatedBlockState(BlockState originalState, Direction targetedFace) {
        Direction facing = originalState.m_61143_(FACING);
        if (facing.m_122434_() == targetedFace.m_122434_())
            return originalState;
        return originalState.m_61124_(FACING, turn(facing, targetedFace.m_122434_()));
    }

    /** The direction a quarter turn clockwise about an axis. */
    static Direction turn(Direction d, Direction.Axis axis) {
        int x = d.m_122429_(), y = d.m_122430_(), z = d.m_122431_();
        int nx = x, ny = y, nz = z;
        switch (axis) {
            case X -> { ny = -z; nz = y; }
            case Y -> { nx = -z; nz = x; }
            case Z -> { nx = y; ny = -x; }
        }
        for (Direction candidate : Direction.values())
            if (candidate.m_122429_() == nx && candidate.m_122430_() == ny && candidate.m_122431_() == nz)
                return candidate;
        return d;
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }
}
