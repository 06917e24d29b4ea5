package com.lorlenia.content.breaker;

import com.lorlenia.electricity.AnyWireDevice;
import com.lorlenia.registry.PPGContent;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.base.ElectricBlock;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

/**
 * Body of an HV breaker of a given {@link HvBreakerSize}, lying along {@link #AXIS}. It places a
 * {@link HvBreakerTerminalBlock} one block up on each side along its axis and is opened or closed by an
 * adjacent {@link HvBreakerDrive} of the same size and axis.
 */
public class HvBreakerBlock extends ElectricBlock implements IBE<HvBreakerBlockEntity>, AnyWireDevice {

    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.f_61364_;
    /** Whether the breaker is open; switched through {@link #drive}. */
    public static final BooleanProperty OPEN = BlockStateProperties.f_61446_;

    private final HvBreakerSize size;

    public HvBreakerBlock(BlockBehaviour.Properties properties, HvBreakerSize size) {
        super(properties);
        this.size = size;
        m_49959_(m_49966_().m_61124_(AXIS, Direction.Axis.Z).m_61124_(OPEN, false));

        // Terminals and shape come from the size, rotated to the axis.
        setTerminalCollection(BlockStateTerminalCollection.builder(this)
                .forAllStates(state -> BlockStateTerminalCollection.each(size.terminals(),
                        t -> t.rotateAroundY(HvBreakerSize.yaw(state.m_61143_(AXIS)))))
                .withShapeMapper(state -> size.shape(state.m_61143_(AXIS)))
                .build());
    }

    public HvBreakerSize getSize() {
        return size;
    }

    /** The terminal block for this size: the medium variant for {@link HvBreakerSize#MEDIUM}, otherwise the default one. */
    private Block terminalBlock() {
        // Every size other than MEDIUM shares the default terminal block.
        return size == HvBreakerSize.MEDIUM ? PPGContent.HV_BREAKER_MED_TERMINAL_BLOCK.get()
                : PPGContent.HV_BREAKER_TERMINAL_BLOCK.get();
    }

    /** The two cells one block up and one block to either side of {@code pos} along {@code axis}. */
    private static BlockPos[] terminalCells(BlockPos pos, Direction.Axis axis) {
        // Both cells are taken along the axis from the positive direction and its opposite, so
        // their order is positive first.
        final Direction positive = Direction.m_122390_(Direction.AxisDirection.POSITIVE, axis);
        return new BlockPos[] {
                pos.m_7494_().m_121945_(positive),
                pos.m_7494_().m_121945_(positive.m_122424_())};
    }

    /** Places a {@link HvBreakerTerminalBlock} into each terminal cell that is replaceable and not already a terminal. */
    public void ensureTerminals(Level level, BlockPos pos, BlockState state) {
        for (BlockPos cell : terminalCells(pos, state.m_61143_(AXIS))) {
            BlockState there = level.m_8055_(cell);
            // An existing terminal is left as it is, and a non-replaceable block is skipped
            // silently, so a cell may be left without a terminal.
            if (there.m_60734_() instanceof HvBreakerTerminalBlock || !there.m_247087_()) continue;
            // SIDE records the direction from the breaker to the cell.
            // HvBreakerTerminalBlock.breakerPos uses it to find the owner again.
            Direction side = Direction.m_122372_(cell.m_123341_() - pos.m_123341_(), 0, cell.m_123343_() - pos.m_123343_());
            // Flag 3 updates neighbours and sends the change to clients.
            level.m_7731_(cell, terminalBlock().m_49966_().m_61124_(HvBreakerTerminalBlock.SIDE, side), 3);
        }
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Only the server places terminals, which keeps the client from adding blocks that the
        // server never agreed to.
        if (!level.f_46443_) ensureTerminals(level, pos, state);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // When replaced by another block, remove the terminals that belong to this breaker.
        if (!newState.m_60713_(this))
            for (BlockPos cell : terminalCells(pos, state.m_61143_(AXIS))) {
                BlockState there = level.m_8055_(cell);
                // A terminal is removed only if it points back to this position, so terminals
                // owned by a neighbouring breaker survive.
                if (there.m_60734_() instanceof HvBreakerTerminalBlock && HvBreakerTerminalBlock.breakerPos(cell, there).equals(pos))
                    level.m_7731_(cell, Blocks.f_50016_.m_49966_(), 3);
            }
        // super runs last, so the terminals are cleared while the old state is still readable.
        super.m_6810_(state, level, pos, newState, moved);
    }

    /**
     * Opens or closes the breaker at {@code pos} if it couples to {@code driveSize}/{@code driveAxis}.
     *
     * Returns whether a coupled breaker is present.
     */
    public static boolean drive(Level level, BlockPos pos, HvBreakerSize driveSize, Direction.Axis driveAxis, boolean open) {
        BlockState state = level.m_8055_(pos);
        // A mismatch in size or axis means the drive does not move this breaker.
        if (!couples(state, driveSize, driveAxis)) return false; // no coupled breaker
        // Only update when the state actually changes.
        if (state.m_61143_(OPEN) != open) {
            // The block-state change and the entity's open flag are kept in step; the entity is
            // updated only when it is present.
            level.m_7731_(pos, state.m_61124_(OPEN, open), 3);
            // The block entity is updated after the state change because the state write may
            // replace or refresh it.
            if (level.m_7702_(pos) instanceof HvBreakerBlockEntity be) be.setOpen(open);
        }
        return true;
    }

    /** Whether {@code state} is a breaker coupled to a drive of {@code driveSize}/{@code driveAxis} — same size class and axis. */
    public static boolean couples(BlockState state, HvBreakerSize driveSize, Direction.Axis driveAxis) {
        // The match on size is exact; a drive of another size does not couple.
        return state.m_60734_() instanceof HvBreakerBlock b && b.size == driveSize && state.m_61143_(AXIS) == driveAxis;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(AXIS, OPEN);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Rotating the placer's facing clockwise gives the perpendicular axis, so a player facing
        // north places a breaker along X.
        Direction.Axis axis = ctx.m_8125_().m_122427_().m_122434_(); // axis perpendicular to the placer's facing
        // Prefer the axis toward an adjacent drive of the same size that faces this block.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockState n = ctx.m_43725_().m_8055_(ctx.m_8083_().m_121945_(d));
            // A drive counts only when it faces this block, meaning its facing is opposite the
            // direction toward it.
            if (n.m_60734_() instanceof HvBreakerDrive drv && drv.driveSize() == size && n.m_61143_(BlockStateProperties.f_61374_) == d.m_122424_()) {
                axis = d.m_122434_();
                break;
            }
        }
        // Refuse placement unless both terminal cells can be replaced.
        for (BlockPos cell : terminalCells(ctx.m_8083_(), axis))
            if (!ctx.m_43725_().m_8055_(cell).m_60629_(ctx)) return null;
        return m_49966_().m_61124_(AXIS, axis);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        // A quarter turn swaps X and Z; a half turn or no turn keeps the axis.
        if (rot == Rotation.CLOCKWISE_90 || rot == Rotation.COUNTERCLOCKWISE_90)
            return state.m_61124_(AXIS, state.m_61143_(AXIS) == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
        return state;
    }

    @Override
    public Class<HvBreakerBlockEntity> getBlockEntityClass() {
        return HvBreakerBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends HvBreakerBlockEntity> getBlockEntityType() {
        return PPGContent.HV_BREAKER.get();
    }
}
