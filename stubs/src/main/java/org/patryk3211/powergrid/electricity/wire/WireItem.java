// Stand-in for org.patryk3211.powergrid.electricity.wire.WireItem: a wire item; used on a terminal it remembers it, used on a second terminal it lays a hanging wire (or, sneaking, a block wire) between them, costing items per metre.
package org.patryk3211.powergrid.electricity.wire;

import dev.architectury.event.EventResult;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.collections.ModdedEntities;
import org.patryk3211.powergrid.electricity.base.IElectric;
import org.patryk3211.powergrid.electricity.base.ITerminalPlacement;
import org.patryk3211.powergrid.electricity.wire.registry.WireItemEntry;
import org.patryk3211.powergrid.electricity.wire.registry.WireRegistry;
import org.patryk3211.powergrid.utility.PlayerUtilities;

public class WireItem extends Item implements IWire {
    /** Stack tag key of the first terminal of a wire being laid (the mod reads a pending connection under it). */
    public static final String FIRST_ENDPOINT = "Connection";
    /** Longest span a wire may have, in blocks. */
    public static final double MAX_LENGTH = 48;
    /** How far from a terminal a click may land and still pick it (blocks). */
    private static final double PICK_TOLERANCE = 0.75;

    public WireItem(Properties properties) {
        super(properties);
    }

    /**
     * Architectury's right-click-block handler: a wire used on an electric block goes to that
     * block's {@link IElectric#onWire}; the click is taken when the block handled it.
     */
    public static EventResult useOn(Player player, InteractionHand hand, BlockPos pos, Direction face) {
        if (player == null)
            return EventResult.pass();
        Level level = player.m_9236_();
        ItemStack stack = player.m_21120_(hand);
        if (!IWire.isWire(level, stack.m_41720_()))
            return EventResult.pass();
        IElectric electric = IElectric.getAt(level, pos);
        if (electric == null)
            return EventResult.pass();
        // The event carries no hit point, so the player's view is traced again.
        Vec3 hit = null;
        HitResult result = player.m_19907_(PlayerUtilities.getReachDistance(player) + 1, 1.0f, false);
        if (result instanceof BlockHitResult blockHit && blockHit.m_82425_().equals(pos))
            hit = blockHit.m_82450_();
        if (hit == null)
            hit = new Vec3(pos.m_123341_() + 0.5 + face.m_122429_() * 0.5, pos.m_123342_() + 0.5 + face.m_122430_() * 0.5,
                    pos.m_123343_() + 0.5 + face.m_122431_() * 0.5);
        BlockState state = level.m_8055_(pos);
        UseOnContext context = new UseOnContext(level, player, hand, stack, new BlockHitResult(hit, face, pos, false));
        InteractionResult r = electric.onWire(state, context);
        if (r == InteractionResult.PASS)
            return EventResult.pass();
        return r == InteractionResult.FAIL ? EventResult.interruptFalse() : EventResult.interruptTrue();
    }

    /** Item use on a block (when no click handler took it): an electric block gets the wire. */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        IElectric electric = IElectric.getAt(level, context.m_8083_());
        if (electric == null)
            return InteractionResult.PASS;
        return electric.onWire(level.m_8055_(context.m_8083_()), context);
    }

    /** The terminal of the electric thing at {@code pos} a click at {@code hit} picks, or -1. */
    public static int pickTerminal(Level level, BlockPos pos, Vec3 hit) {
        IElectric electric = IElectric.getAt(level, pos);
        if (electric == null)
            return -1;
        BlockState state = level.m_8055_(pos);
        Vec3 local = hit.m_82492_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        int index = electric.terminalIndexAt(state, local);
        if (index >= 0)
            return index;
        double best = PICK_TOLERANCE * PICK_TOLERANCE;
        for (int i = 0; i < electric.terminalCount(); i++) {
            ITerminalPlacement t = electric.terminal(state, i);
            if (t == null)
                continue;
            double d = t.getOrigin().m_82557_(local);
            if (d < best) {
                best = d;
                index = i;
            }
        }
        return index;
    }

    /**
     * One wire click on a terminal: the first remembers it in the stack, the second joins both
     * terminals with a wire ({@code resistance = length × the entry's ohms per metre}).
     */
    public static InteractionResult useOnTerminal(Level level, @Nullable Player player, ItemStack stack, BlockPos pos, Vec3 hit) {
        IElectric electric = IElectric.getAt(level, pos);
        if (electric == null)
            return InteractionResult.PASS;
        int terminal = pickTerminal(level, pos, hit);
        if (terminal < 0)
            return InteractionResult.PASS;
        if (!electric.accepts(stack)) {
            message(player, "This terminal does not take this wire");
            return InteractionResult.FAIL;
        }
        if (level.f_46443_)
            return InteractionResult.SUCCESS;

        BlockWireEndpoint here = new BlockWireEndpoint(pos, terminal);
        CompoundTag tag = stack.m_41737_(FIRST_ENDPOINT);
        IWireEndpoint first = WireEndpointType.deserialize(tag);
        if (first == null) {
            stack.m_41784_().m_128365_(FIRST_ENDPOINT, WireEndpointType.serializeEndpoint(here));
            message(player, "Wire started");
            return InteractionResult.SUCCESS;
        }
        stack.m_41749_(FIRST_ENDPOINT);
        if (first.equals(here))
            return InteractionResult.SUCCESS;
        boolean block = player != null && player.m_6144_();
        BaseWireEntity wire = connect(level, player, stack, first, here, block);
        return wire != null ? InteractionResult.SUCCESS : InteractionResult.FAIL;
    }

    /** Lays a wire of the stack's item between two endpoints, taking its items from the player; null on failure. */
    @Nullable
    public static BaseWireEntity connect(Level level, @Nullable Player player, ItemStack stack,
                                         IWireEndpoint a, IWireEndpoint b, boolean blockWire) {
        WireItemEntry entry = WireRegistry.forItem(level, stack.m_41720_());
        if (entry == null) {
            message(player, "Not a wire");
            return null;
        }
        Vec3 pa = a.getExactPosition(level), pb = b.getExactPosition(level);
        if (pa == null || pb == null)
            return null;
        double span = pa.m_82554_(pb);
        if (span > MAX_LENGTH) {
            message(player, "The wire is too long");
            return null;
        }
        BaseWireEntity wire;
        if (blockWire) {
            BlockWireEntity laid = new BlockWireEntity(ModdedEntities.BLOCK_WIRE.get(), level);
            laid.setEndpoint1(a);
            laid.setEndpoint2(b);
            laid.layBetween(pa, pb);
            wire = laid;
        } else {
            HangingWireEntity hanging = new HangingWireEntity(ModdedEntities.HANGING_WIRE.get(), level);
            hanging.setEndpoint1(a);
            hanging.setEndpoint2(b);
            wire = hanging;
        }
        double length = blockWire ? wire.getLength() : span;
        int count = Math.max(1, Math.round((float) length * entry.itemsPerMeter()));
        boolean creative = player != null && player.m_7500_();
        if (!creative && !PlayerUtilities.hasEnoughItems(player, stack, count)) {
            message(player, "Not enough wire: " + count + " needed");
            return null;
        }
        wire.setItem(stack.m_41720_(), count);
        if (wire instanceof HangingWireEntity hanging)
            hanging.refreshTerminalPositions();
        if (!level.m_7967_(wire))
            return null;
        wire.connect();
        if (!creative)
            PlayerUtilities.removeItems(player, stack, count);
        return wire;
    }

    private static void message(@Nullable Player player, String text) {
        if (player != null)
            player.m_5661_(Component.m_237113_(text), true);
    }
}
