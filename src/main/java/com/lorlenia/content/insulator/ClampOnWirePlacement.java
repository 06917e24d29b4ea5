/*
 * Handles player actions on clamps and insulators that sit on wires, and creates clamps by
 * splitting block wires or hanging wires. A main-hand interaction with the wire cutter removes the
 * clamp or insulator and fuses the neighbouring hanging wires. A wire item used on a clamp
 * finishes a pending connection or tap at the clamp, or starts a tap from it. A pending tap is
 * kept as an endpoint in the held stack's NBT under TAP_TAG; it can be ended at a clamp or at a
 * block terminal through finishTapAtTerminal. Hanging wires built here charge the player one item
 * count worked out from the span length.
 */
package com.lorlenia.content.insulator;

import com.lorlenia.content.wire.WireSag;
import com.lorlenia.electricity.IWireOriginalSpan;
import com.lorlenia.registry.PPGContent;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.InteractionEvent;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.patryk3211.powergrid.collections.ModdedEntities;
import org.patryk3211.powergrid.collections.ModdedItems;
import org.patryk3211.powergrid.electricity.base.IElectric;
import org.patryk3211.powergrid.electricity.wire.BlockWireEndpoint;
import org.patryk3211.powergrid.electricity.wire.BlockWireEntity;
import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;
import org.patryk3211.powergrid.electricity.wire.IWire;
import org.patryk3211.powergrid.electricity.wire.IWireEndpoint;
import org.patryk3211.powergrid.electricity.wire.JunctionWireEndpoint;
import org.patryk3211.powergrid.electricity.wire.WireEndpointType;
import org.patryk3211.powergrid.electricity.wire.registry.WireItemEntry;
import org.patryk3211.powergrid.electricity.wire.registry.WireRegistry;
import org.patryk3211.powergrid.utility.PlayerUtilities;

public final class ClampOnWirePlacement {
    private static final String TAP_TAG = "PPGClampTap";

    private ClampOnWirePlacement() {
    }

    public static void register() {
        InteractionEvent.INTERACT_ENTITY.register(ClampOnWirePlacement::onEntityInteract);
    }

    /**
     * Only the main hand is handled, which keeps one click from running twice. Once a cutter or a
     * wire applies, the client also returns interruptTrue, so the click is consumed on both sides
     * while only the server changes the world.
     */
    private static EventResult onEntityInteract(Player player, Entity entity, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND)
            return EventResult.pass();

        boolean isClamped = entity instanceof ClampOnWireEntity || entity instanceof InsulatorOnWireEntity;
        if (!isClamped)
            return EventResult.pass();

        Level level = player.m_9236_();
        ItemStack stack = player.m_21120_(hand);
        boolean wireCutter = stack.m_41720_() == ModdedItems.WIRE_CUTTER.get();
        // Only clamps take additional wires; insulators don't.
        boolean attachWire = entity instanceof ClampOnWireEntity && IWire.isWire(level, stack.m_41720_());
        if (!wireCutter && !attachWire)
            return EventResult.pass();

        if (!level.f_46443_) {
            if (wireCutter)
                detach(entity, (ServerLevel) level);
            else
                attachWire((ClampOnWireEntity) entity, player, stack, level);
        }
        return EventResult.interruptTrue();
    }

    /**
     * Removes a clamp or an insulator from its wire and fuses the two hanging wires on either side
     * back into one.
     */
    public static void detach(Entity entity, ServerLevel level) {
        JunctionWireEndpoint one;
        JunctionWireEndpoint two;
        AABB search = entity.m_20191_();
        HangingWireEntity spent = null;
        if (entity instanceof InsulatorOnWireEntity insulator) {
            JunctionWireEndpoint[] junctions = insulator.getJunctions();
            one = junctions[0];
            two = junctions[1];
            Vec3 axis = insulator.getAxis();
            if (axis != null)
                search = search.m_82400_(axis.m_82553_() * 0.5);
            spent = insulator.takeGhostWire();
            insulator.m_6074_();
        } else {
            ClampOnWireEntity clamp = (ClampOnWireEntity) entity;
            one = clamp.getJunctions().get(0);
            two = clamp.getJunctions().get(1);
            clamp.m_6074_();
        }

        if (!rejoin(level, search, one, two, spent) && spent != null)
            spent.m_6074_();
    }

    /**
     * Finds the first hanging wire touching each junction within the search box grown by 2 blocks,
     * and takes each wire's far endpoint. Those two endpoints become the ends of one new wire. The
     * counts add up: for example 3 + 4 plus a ghost of 2 gives 9, and at least 1. Colour, item,
     * original span and sag are copied from the first half.
     */
    private static boolean rejoin(ServerLevel level, AABB search, JunctionWireEndpoint one,
                                  JunctionWireEndpoint two, HangingWireEntity spent) {
        HangingWireEntity first = null;
        HangingWireEntity second = null;
        for (HangingWireEntity wire : level.m_45976_(HangingWireEntity.class, search.m_82400_(2))) {
            if (first == null && (one.equals(wire.getEndpoint1()) || one.equals(wire.getEndpoint2())))
                first = wire;
            if (second == null && (two.equals(wire.getEndpoint1()) || two.equals(wire.getEndpoint2())))
                second = wire;
        }
        if (first == null || second == null)
            return false;

        IWireEndpoint a = one.equals(first.getEndpoint1()) ? first.getEndpoint2() : first.getEndpoint1();
        IWireEndpoint b = two.equals(second.getEndpoint1()) ? second.getEndpoint2() : second.getEndpoint1();
        if (a == null || b == null)
            return false;

        Item item = first.getItem();
        int color = first.getColor();
        // The joined wire carries the bundle of both halves, plus any the removed ghost wire held.
        int count = Math.max(1, first.getWireCount() + second.getWireCount()
                + (spent != null ? spent.getWireCount() : 0));

        // The ghost wire is discarded, not killed, because its count is already included in the
        // merged wire.
        if (spent != null)
            spent.m_146870_();

        // Read the halves' spans and sag before they vanish.
        IWireOriginalSpan firstSpan = (IWireOriginalSpan) first;
        Vec3 spanStart = firstSpan.lorlenia$originalStart();
        Vec3 spanEnd = firstSpan.lorlenia$originalEnd();
        float sag = WireSag.get(first);

        first.m_146870_();
        second.m_146870_();

        HangingWireEntity merged = new HangingWireEntity(ModdedEntities.HANGING_WIRE.get(), level);
        merged.setItem(item, count);
        merged.setColor(color);
        ((IWireOriginalSpan) merged).lorlenia$setOriginalSpan(spanStart, spanEnd);
        WireSag.set(merged, sag);
        merged.setEndpoint1(a);
        merged.setEndpoint2(b);
        merged.refreshTerminalPositions();
        level.m_7967_(merged);
        return true;
    }

    /**
     * Uses a held wire item on a clamp: a pending connection or tap is finished at the clamp,
     * otherwise a new tap is started from it.
     */
    public static void attachWire(ClampOnWireEntity clamp, Player player, ItemStack stack, Level level) {
        ServerLevel serverLevel = (ServerLevel) level;
        CompoundTag plug = stack.m_41737_("Connection");
        if (plug != null) {
            IWireEndpoint destination = WireEndpointType.deserialize(plug);
            stack.m_41749_("Connection");
            if (destination != null) {
                JunctionWireEndpoint far = new JunctionWireEndpoint(clamp.m_20182_());
                if (createHangingWire(serverLevel, destination, far, stack, player))
                    clamp.addJunction(far);
            }
            return;
        }

        CompoundTag tap = stack.m_41737_(TAP_TAG);
        if (tap != null) {
            IWireEndpoint a = WireEndpointType.deserialize(tap);
            stack.m_41749_(TAP_TAG);
            if (a != null) {
                JunctionWireEndpoint b = new JunctionWireEndpoint(clamp.m_20182_());
                if (createHangingWire(serverLevel, a, b, stack, player))
                    clamp.addJunction(b);
            }
            return;
        }

        // With nothing pending, the junction is added to the clamp at once and saved on the stack
        // as the tap origin; the wire itself is created when the tap is finished elsewhere.
        JunctionWireEndpoint tip = new JunctionWireEndpoint(clamp.m_20182_());
        clamp.addJunction(tip);
        stack.m_41784_().m_128365_(TAP_TAG, WireEndpointType.JUNCTION.serialize(tip));
    }

    public static CompoundTag pendingTap(ItemStack stack) {
        return stack.m_41737_(TAP_TAG);
    }

    public static void clearPendingTap(ItemStack stack) {
        stack.m_41749_(TAP_TAG);
    }

    /** Finishes a pending tap at the terminal that was hit; false if there is no tap or no terminal. */
    public static boolean finishTapAtTerminal(Level level, BlockPos blockPos, Vec3 hit,
                                              ItemStack stack, Player player) {
        CompoundTag tap = stack.m_41737_(TAP_TAG);
        if (tap == null)
            return false;

        IElectric electric = IElectric.getAt(level, blockPos);
        if (electric == null)
            return false;
        BlockState state = level.m_8055_(blockPos);
        int terminal = electric.terminalIndexAt(state, hit.m_82492_(blockPos.m_123341_(), blockPos.m_123342_(), blockPos.m_123343_()));
        if (terminal < 0)
            return false;

        if (level.f_46443_)
            return true;

        IWireEndpoint a = WireEndpointType.deserialize(tap);
        stack.m_41749_(TAP_TAG);
        if (a != null)
            createHangingWire((ServerLevel) level, a, new BlockWireEndpoint(blockPos, terminal),
                    stack, player);
        return true;
    }

    // Creative players don't pay for the wire.
    private static boolean createHangingWire(ServerLevel level, IWireEndpoint a, IWireEndpoint b,
                                             ItemStack stack, Player player) {
        WireItemEntry wireEntry = WireRegistry.forItem(level, stack.m_41720_());
        if (wireEntry == null)
            return false;

        Vec3 pa = a.getExactPosition(level);
        Vec3 pb = b.getExactPosition(level);
        if (pa == null || pb == null)
            return false;

        float span = (float) pa.m_82554_(pb);
        int count = Math.max(Math.round(span * wireEntry.itemsPerMeter()), 1);

        boolean creative = player != null && player.m_150110_().f_35937_;
        if (!creative && !PlayerUtilities.hasEnoughItems(player, stack, count))
            return false;

        HangingWireEntity wire = new HangingWireEntity(ModdedEntities.HANGING_WIRE.get(), level);
        wire.setItem(stack.m_41720_(), count);
        wire.setEndpoint1(a);
        wire.setEndpoint2(b);
        wire.refreshTerminalPositions();
        if (!level.m_8860_(wire))
            return false;

        if (!creative)
            PlayerUtilities.removeItems(player, stack, count);
        return true;
    }

    /**
     * Splits a block wire at a point on one of its segments and hangs a clamp there.
     */
    public static boolean placeClampOnWire(BlockWireEntity wire, int segmentIndex, int point,
                                           Item clampItem, Level level) {
        BlockWireEntity.Point segment = wire.segments.get(segmentIndex);
        Vec3 site = segment.start.m_231075_(segment.direction, point / 16f);

        JunctionWireEndpoint j1 = new JunctionWireEndpoint(site);
        JunctionWireEndpoint j2 = new JunctionWireEndpoint(site);
        IWireEndpoint oldEnd2 = wire.getEndpoint2();

        BlockWireEntity second = new BlockWireEntity(ModdedEntities.BLOCK_WIRE.get(), level);
        second.setColor(wire.getColor());
        second.setItem(wire.getItem(), 0);
        BlockWireEntity.Point remainder = new BlockWireEntity.Point(
                segment.direction, segment.gridLength - point);
        second.segments.add(remainder);

        // The first wire's length is read only after this change and the tail move, so the item
        // share below is based on the trimmed length.
        wire.segments.set(segmentIndex, new BlockWireEntity.Point(segment.direction, point - 1));
        float secondLength = remainder.length();
        int tail = wire.segments.size() - segmentIndex - 1;
        for (int i = 0; i < tail; i++) {
            BlockWireEntity.Point moved = wire.segments.remove(segmentIndex + 1);
            second.segments.add(moved);
            secondLength += moved.length();
        }

        second.m_20343_(site.f_82479_, site.f_82480_, site.f_82481_);
        second.bakeBoundingBoxes();
        wire.bakeBoundingBoxes();
        second.m_146922_(0);
        second.m_146926_(0);
        second.m_146867_();
        second.m_6034_(site.f_82479_, site.f_82480_, site.f_82481_);
        // The second wire takes the items of its share of the length, truncated, for example 3.7
        // gives 3; the first wire keeps the rest.
        int moved = (int) (wire.getWireCount() * secondLength / (wire.getLength() + secondLength));
        second.incrementWireCount(moved);
        wire.incrementWireCount(-moved);

        // The new wire takes over the old far end and starts at j2, while the original wire now
        // ends at j1. The clamp then bridges j1 and j2.
        second.setEndpoint2(oldEnd2);
        second.setEndpoint1(j2);
        wire.setEndpoint2(j1);

        ((ServerLevel) level).m_8860_(second);
        wire.sendExtraData();
        // The yaw comes from the split segment's start and end points, so it matches that
        // segment's direction.
        float wireYaw = OnWireSplit.wireYaw(segment.start, segment.start.m_82549_(segment.vector()));
        ClampOnWireEntity clamp = ClampOnWireEntity.create(PPGContent.CLAMP_ON_WIRE.get(), level,
                site, j1, j2, clampItem, wireYaw);
        level.m_7967_(clamp);
        return true;
    }

    /**
     * Splits a hanging wire at the point on its curve nearest to the hit and hangs a clamp there.
     */
    public static boolean placeClampOnHangingWire(HangingWireEntity wire, Vec3 site, Item clampItem,
                                                  ServerLevel level) {
        // Read the yaw before the wire is split.
        float wireYaw = OnWireSplit.hangingWireYaw(wire, level);
        // The site is snapped onto the curve before splitting, so the junctions and the clamp
        // share the same point on the wire. A null from the split means nothing changed, and no
        // clamp is spawned.
        site = OnWireSplit.snapToHangingCurve(wire, site, level);
        JunctionWireEndpoint[] junctions = OnWireSplit.splitHanging(wire, site, level);
        if (junctions == null)
            return false;

        ClampOnWireEntity clamp = ClampOnWireEntity.create(PPGContent.CLAMP_ON_WIRE.get(), level,
                site, junctions[0], junctions[1], clampItem, wireYaw);
        level.m_7967_(clamp);
        return true;
    }
}
