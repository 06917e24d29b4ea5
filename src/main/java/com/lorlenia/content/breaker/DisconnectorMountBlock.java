package com.lorlenia.content.breaker;

import com.lorlenia.electricity.AnyWireDevice;
import com.lorlenia.registry.PPGContent;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.patryk3211.powergrid.electricity.base.ElectricBlock;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

/**
 * The disconnector controller: the block between the two halves. Its block entity
 * owns the contact switch, the insulation protection, the current rating and the
 * failure state; the block itself holds the open/closed state and the tier.
 */
public class DisconnectorMountBlock extends ElectricBlock implements IBE<DisconnectorMountBlockEntity>, AnyWireDevice {
    /** The side on which the plain half sits; the slotted half sits on the opposite side. */
    public static final DirectionProperty PLAIN =
            BlockStateProperties.f_61374_;
    /** Open or closed. */
    public static final BooleanProperty OPEN = BlockStateProperties.f_61446_;
    /** The disconnector tier, taken from the half and carried to the terminals. */
    public static final EnumProperty<DisconnectorTier> TIER = EnumProperty.m_61587_("tier", DisconnectorTier.class);

    public DisconnectorMountBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Default: plain half south, closed, KV400 tier.
        m_49959_(m_49966_()
                .m_61124_(PLAIN, Direction.SOUTH).m_61124_(OPEN, false)
                .m_61124_(TIER, DisconnectorTier.KV400));
        // Terminal positions follow the tier and the plain side; the hit shape follows only the
        // axis of the plain side, so two opposite sides share one shape.
        setTerminalCollection(BlockStateTerminalCollection.builder(this)
                .forAllStates(state -> DisconnectorGeometry.mountTerminals(state.m_61143_(TIER),
                        state.m_61143_(PLAIN)))
                .withShapeMapper(state -> DisconnectorGeometry.mountShape(state.m_61143_(PLAIN).m_122434_()))
                .build());
    }

    /**
     * If a mating half stands two cells along the given half's facing and the cell
     * between them is replaceable, place a closed controller there and make sure
     * its terminals exist. A no-op otherwise.
     */
    public static void tryForm(Level level, BlockPos halfPos) {
        // A no-op unless the given cell is a half block; a mount that is not a half, or air,
        // returns at once.
        BlockState half = level.m_8055_(halfPos);
        if (!(half.m_60734_() instanceof DisconnectorHalfBlock h))
            return;
        Direction facing = half.m_61143_(DisconnectorHalfBlock.FACING);
        BlockPos gap = halfPos.m_121945_(facing);
        // The mate must stand exactly two cells away along the facing, which leaves one cell
        // between them for the controller.
        BlockPos otherPos = gap.m_121945_(facing);
        BlockState other = level.m_8055_(otherPos);
        // No mating other half, or no room for the controller.
        if (!h.mates(other, facing) || !level.m_8055_(gap).m_247087_())
            return;
        // The plain side depends on which half triggered the forming, so forming from either half
        // gives the same layout.
        Direction plain = DisconnectorGeometry.plainSide(facing, h.isSlotted());
        // The controller always forms closed and takes the tier of the half that triggered it.
        level.m_7731_(gap, PPGContent.HV_DISCONNECTOR_MOUNT_BLOCK.get().m_49966_()
                .m_61124_(PLAIN, plain).m_61124_(OPEN, false).m_61124_(TIER, h.tier()), 3);
        // The halves are set to closed before the terminals are placed, so their state matches the
        // new mount.
        setHalvesOpen(level, gap, plain, false);
        ensureTerminals(level, gap, plain);
    }

    // --- Shared half/terminal geometry ---

    /** The two half cells flanking the mount: [plain half, slotted half]. */
    static BlockPos[] halves(BlockPos mount, Direction plain) {
        // Index 0 is always the plain half and index 1 the slotted half; ensureTerminals and
        // intact rely on this order.
        return new BlockPos[] { mount.m_121945_(plain), mount.m_121945_(plain.m_122424_()) };
    }

    /** Are both halves in place, of the same tier, and facing the mount? */
    static boolean intact(Level level, BlockPos mount, Direction plain) {
        BlockPos[] h = halves(mount, plain);
        BlockState p = level.m_8055_(h[0]);
        BlockState s = level.m_8055_(h[1]);
        // The plain half faces back toward the mount (opposite the plain side); the slotted half
        // faces along the plain side. Both must share one tier.
        return p.m_60734_() instanceof DisconnectorHalfBlock ph && !ph.isSlotted()
                && p.m_61143_(DisconnectorHalfBlock.FACING) == plain.m_122424_()
                && s.m_60734_() instanceof DisconnectorHalfBlock sh && sh.isSlotted()
                && sh.tier() == ph.tier()
                && s.m_61143_(DisconnectorHalfBlock.FACING) == plain;
    }

    /** Mirror the mount's open state onto both halves. */
    private static void setHalvesOpen(Level level, BlockPos mount, Direction plain, boolean open) {
        for (BlockPos p : halves(mount, plain)) {
            BlockState s = level.m_8055_(p);
            // Only writes when the flag differs, which avoids needless block updates; cells that
            // no longer hold a half are skipped.
            if (s.m_60734_() instanceof DisconnectorHalfBlock
                    && s.m_61143_(DisconnectorHalfBlock.OPEN) != open)
                level.m_7731_(p, s.m_61124_(DisconnectorHalfBlock.OPEN, open), 3);
        }
    }

    /** Place the missing terminal blocks above both halves, with the mount's tier. */
    static void ensureTerminals(Level level, BlockPos mount, Direction plain) {
        BlockState mountState = level.m_8055_(mount);
        // Falls back to KV400 when the state has no tier property, as the block entity's tier()
        // does.
        DisconnectorTier tier = mountState.m_61138_(TIER) ? mountState.m_61143_(TIER) : DisconnectorTier.KV400;
        BlockPos[] h = halves(mount, plain);
        for (int i = 0; i < h.length; i++) {
            BlockPos cell = h[i].m_7494_();
            BlockState there = level.m_8055_(cell);
            // An existing terminal is kept as is, and a cell that cannot be replaced is left
            // alone, so this is safe to call every check.
            if (!(there.m_60734_() instanceof DisconnectorTerminalBlock) && there.m_247087_()) {
                // The terminal takes the same facing as the half below it, and only the second
                // (slotted) one is marked slotted.
                Direction facing = (i == 0) ? plain.m_122424_() : plain;
                level.m_7731_(cell, PPGContent.HV_DISCONNECTOR_TERMINAL_BLOCK.get().m_49966_()
                        .m_61124_(DisconnectorTerminalBlock.FACING, facing)
                        .m_61124_(DisconnectorTerminalBlock.SLOTTED, i == 1)
                        .m_61124_(DisconnectorTerminalBlock.TIER, tier), 3);
            }
        }
    }

    /** Open or close the disconnector at the given position; true if it was a disconnector. */
    public static boolean operate(Level level, BlockPos pos, boolean open) {
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof DisconnectorMountBlock)) return false;
        // Nothing changes when the state already matches, so setOpen and its failure check run
        // only on a real change.
        if (state.m_61143_(OPEN) != open) {
            level.m_7731_(pos, state.m_61124_(OPEN, open), 3);
            setHalvesOpen(level, pos, state.m_61143_(PLAIN), open);
            // The block entity is told after the block state is written, since it reads the open
            // state back from the block.
            if (level.m_7702_(pos) instanceof DisconnectorMountBlockEntity be) be.setOpen(open);
        }
        return true;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Cleanup runs only when the block is really replaced, not on a change to its own
        // properties.
        if (!newState.m_60713_(this)) {
            Direction plain = state.m_61143_(PLAIN);
            for (BlockPos half : halves(pos, plain)) {
                // Only remove the terminal if it belongs to this mount.
                BlockState there = level.m_8055_(half.m_7494_());
                // A terminal that reports a different mount position is left alone, so a
                // neighbouring disconnector keeps its terminals.
                if (there.m_60734_() instanceof DisconnectorTerminalBlock
                        && DisconnectorTerminalBlock.mountPos(half.m_7494_(), there).equals(pos))
                    level.m_7731_(half.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
            }
            // Halves that are left behind are reset to closed.
            setHalvesOpen(level, pos, plain, false);
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    /** Breaking the mount also breaks the plain half, dropping it unless in creative mode. */
    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // Only the plain half is broken here; the slotted half stays.
        BlockPos plain = pos.m_121945_(state.m_61143_(PLAIN));
        if (level.m_8055_(plain).m_60734_() instanceof DisconnectorHalfBlock)
            level.m_46961_(plain, !player.m_7500_());
        super.m_5707_(level, pos, state, player);
    }

    /** Pick-block: the disconnector half item of this tier. */
    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target,
                                       BlockGetter level, BlockPos pos, Player player) {
        // Pick-block always gives the plain (non-slotted) half.
        return new ItemStack(
                PPGContent.disconnectorHalf(state.m_61143_(TIER), false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(PLAIN, OPEN, TIER);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level,
                              BlockPos pos, CollisionContext ctx) {
        return DisconnectorGeometry.mountShape(state.m_61143_(PLAIN).m_122434_());
    }

    @Override
    public Class<DisconnectorMountBlockEntity> getBlockEntityClass() {
        return DisconnectorMountBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends DisconnectorMountBlockEntity> getBlockEntityType() {
        return PPGContent.HV_DISCONNECTOR_MOUNT.get();
    }
}
