/*
 * Defines a horizontally facing electric block with two connector terminals on top and a LIT flag
 * that starts false. One shared DriveGeometry supplies the terminal boxes and outline, and the
 * constructor resolves both per block state so they turn with FACING. Right-clicking with a fluid
 * container moves fluid between it and the block entity's fluid handler on the server.
 */
package com.lorlenia.content.machine.electrolyzer;

import com.lorlenia.content.breaker.DriveGeometry;
import com.lorlenia.electricity.AnyWireDevice;
import com.lorlenia.registry.PPGSurvival;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.fluids.FluidUtil;

import org.patryk3211.powergrid.electricity.base.ElectricBlock;
import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

/**
 * The electrolyzer block: a horizontally facing machine with two connector terminals on top
 * (laid out by a {@link DriveGeometry}) and a {@code lit} flag showing when it is working.
 *
 * <p>Fluid is inserted by right-clicking with a fluid container.
 */
public class ElectrolyzerBlock extends ElectricBlock implements IBE<ElectrolyzerBlockEntity>, AnyWireDevice {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    // Two connector terminals on the top face (Y 12..16, Z 7..9), one at X 4..6 and one at X 10..12.
    private static final TerminalBoundingBox[] TERMINALS = {
        new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 4, 12, 7, 6, 16, 9),
        new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 10, 12, 7, 12, 16, 9),
    };
    /**
     * The full-cube box is the base outline, and the geometry turns it and the terminal boxes by a
     * yaw that depends on the facing.
     */
    private static final DriveGeometry GEOMETRY = new DriveGeometry(TERMINALS,
            new double[] { 0, 0, 0, 16, 16, 16 }, 180);

    public ElectrolyzerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(LIT, false));

        // Each state gets its own terminal set, rotated around Y by the yaw for its FACING, so
        // wires stay on the connectors as the block turns; every state must therefore carry
        // FACING.
        setTerminalCollection(BlockStateTerminalCollection.builder(this)
                .forAllStates(state -> BlockStateTerminalCollection.each(GEOMETRY.terminals(),
                        terminal -> terminal.rotateAroundY(GEOMETRY.yaw(state.m_61143_(FACING)))))
                .withShapeMapper(state -> GEOMETRY.shape(state.m_61143_(FACING)))
                .build());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or the default-state LIT setup and every FACING
        // lookup in the terminal and shape mappers would fail.
        builder.m_61104_(FACING, LIT);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Placement starts from the default state, so LIT begins false and only FACING is taken
        // from the context.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring is applied as a rotation of the state, which keeps FACING horizontal and the
        // terminals in step with it.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // Returns PASS when the held item has no fluid handler, leaving the click to other
        // handlers.
        if (FluidUtil.getFluidHandler(player.m_21120_(hand)).map(tank -> false).orElse(true))
            return InteractionResult.PASS;
        // The client reports success without touching any fluid; only the server performs the
        // transfer.
        if (level.f_46443_)
            return InteractionResult.SUCCESS;
        // The transfer goes through the block entity's handler: emptying a container fills the
        // feed cell only with fluids some recipe accepts, and filling a container drains the
        // product cell; PASS if nothing moved.
        return FluidUtil.interactWithFluidHandler(player, hand, level, pos, hit.m_82434_())
                ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    @Override
    public Class<ElectrolyzerBlockEntity> getBlockEntityClass() {
        return ElectrolyzerBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ElectrolyzerBlockEntity> getBlockEntityType() {
        return PPGSurvival.ELECTROLYZER_BE.get();
    }
}
