/*
 * Client-run tests of items clicked onto laid wires. Insulators and clamps split a span, a wire
 * held against a clamp starts or finishes a tap, and the wire cutter removes an insulator or a
 * clamp and rejoins the wire. Each test lays its own span with the WireWorld helpers and puts the
 * item in both of the local player's hands with holdBoth. It acts through click or useOnTerminal,
 * then checks the entities found by in along with the held stack's count. The counts show what
 * each action costs: one item for a normal placement, none when it is refused or in creative mode,
 * and wire items equal to a new tap's wire count.
 */
package com.lorlenia.wire;

import static com.lorlenia.Act.holdBoth;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.lorlenia.content.insulator.ClampOnWireEntity;
import com.lorlenia.content.insulator.ClampOnWirePlacement;
import com.lorlenia.content.insulator.InsulatorOnWireEntity;
import com.lorlenia.electricity.IWireOriginalSpan;
import com.lorlenia.registry.PPGContent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.patryk3211.powergrid.collections.ModdedItems;
import org.patryk3211.powergrid.electricity.wire.BlockWireEndpoint;
import org.patryk3211.powergrid.electricity.wire.BlockWireEntity;
import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;
import org.patryk3211.powergrid.electricity.wire.JunctionWireEndpoint;
import org.patryk3211.powergrid.electricity.wire.registry.WireRegistry;

/** C1–C3 on a client run: on-wire placement, clamp taps and the wire cutter, clicked by the local player. */
class WireOnWireTest extends WireWorld {
    // ---- C1 ----

    @Test
    void insulatorClickedOntoAHangingWireSplitsItIntoThreePiecesOneAGhost() {
        HangingWireEntity wire = (HangingWireEntity) span(false);
        Item insulator = PPGContent.INSULATOR_70KV_B.get().m_5456_();
        holdBoth(player, local, new ItemStack(insulator, 2));
        // The click lands at the centre of the wire's bounding box.
        click(wire, wire.m_20191_().m_82399_());

        // The original entity is removed; the three pieces are new entities.
        assertTrue(wire.m_213877_());
        List<HangingWireEntity> pieces = in(HangingWireEntity.class);
        assertEquals(3, pieces.size());
        // One ghost, the piece inside the insulator; the two outer pieces are not ghosts.
        assertEquals(1, pieces.stream().filter(w -> ((IWireOriginalSpan) w).lorlenia$isGhost()).count());
        List<InsulatorOnWireEntity> on = in(InsulatorOnWireEntity.class);
        assertEquals(1, on.size());
        assertEquals(insulator, on.get(0).getTierItem());
        // Two insulators were held and one was used.
        assertEquals(1, player.m_21205_().m_41613_());
        // The outer pieces keep the posts' terminals as their far ends.
        assertTrue(pieces.stream().anyMatch(w -> w.getEndpoint1() instanceof BlockWireEndpoint));
        assertTrue(pieces.stream().anyMatch(w -> w.getEndpoint2() instanceof BlockWireEndpoint));
    }

    @Test
    void clampOrInsulatorClickedOntoABlockWireSplitsItAtThePointClickedAndTheHalvesShareItsItems() {
        // span(true) gives a block wire, which is split into segments with grid points.
        BlockWireEntity wire = (BlockWireEntity) span(true);
        // The item count is kept so that each split can be checked to conserve it.
        int count = wire.getWireCount();
        Item clamp = PPGContent.WIRE_CLAMP_BLOCK.get().m_5456_();
        holdBoth(player, local, new ItemStack(clamp, 3));
        var segment = wire.segments.get(0);
        // The clamp is clicked 2 blocks along the first segment from its start.
        click(wire, segment.start.m_231075_(segment.direction, 2.0));

        List<BlockWireEntity> halves = in(BlockWireEntity.class);
        assertEquals(2, halves.size());
        List<ClampOnWireEntity> clamps = in(ClampOnWireEntity.class);
        assertEquals(1, clamps.size());
        // The clamp sits exactly at the clicked point, 2.0 from the segment start.
        assertEquals(2.0, clamps.get(0).m_20182_().m_82554_(segment.start), 1e-6);
        // 32 points along: the first half keeps 31, the clamp takes one, the rest goes on.
        assertEquals(31, wire.segments.get(0).gridLength);
        // Three clamps were held and one was placed.
        assertEquals(2, player.m_21205_().m_41613_());
        // The two halves' wire counts add up to the original count, and neither may go negative.
        assertEquals(count, halves.stream().mapToInt(BlockWireEntity::getWireCount).sum());
        assertTrue(halves.stream().allMatch(w -> w.getWireCount() >= 0));

        // An insulator on the far half splits it again; no items are made.
        BlockWireEntity far = halves.stream().filter(w -> w != wire).findFirst().orElseThrow();
        holdBoth(player, local, new ItemStack(PPGContent.INSULATOR_70KV_B.get().m_5456_(), 1));
        // The far half is split the same way, 2 blocks along its own first segment.
        click(far, far.segments.get(0).start.m_231075_(far.segments.get(0).direction, 2.0));
        assertEquals(1, in(InsulatorOnWireEntity.class).size());
        // After this second split the total is still the original count; the insulator takes no
        // wire items.
        assertEquals(count, in(BlockWireEntity.class).stream().mapToInt(BlockWireEntity::getWireCount).sum());
        assertTrue(in(BlockWireEntity.class).stream().allMatch(w -> w.getWireCount() >= 0));
    }

    @Test
    void placementFromBeyondReachOrOfAPostThatCannotHangOrFitIsRefusedAndCreativeKeepsTheItem() {
        HangingWireEntity wire = (HangingWireEntity) span(false);
        Vec3 mid = wire.m_20191_().m_82399_();
        Item soft = PPGContent.INSULATOR_70KV_B.get().m_5456_();
        holdBoth(player, local, new ItemStack(soft, 2));
        // At z + 20, instead of the usual z + 2, the player is out of reach, so the click must
        // change nothing.
        player.m_6034_(4.5, 1, z + 20);
        click(wire, mid);
        assertFalse(wire.m_213877_());
        // A refused placement uses no item.
        assertEquals(2, player.m_21205_().m_41613_());

        // A solid-only post cannot hang on a wire: nothing happens.
        player.m_6034_(4.5, 1, z + 2);
        holdBoth(player, local, new ItemStack(PPGContent.INSULATOR_10KV_A.get().m_5456_(), 2));
        click(wire, mid);
        assertFalse(wire.m_213877_());
        assertEquals(2, player.m_21205_().m_41613_());

        // An insulator longer than the span between the margins does not fit.
        holdBoth(player, local, new ItemStack(PPGContent.INSULATOR_1150KV_A.get().m_5456_(), 2));
        // The 1150 kV insulator is too long for this span, so the wire stays whole and the stack
        // stays at two.
        click(wire, mid);
        assertFalse(wire.m_213877_());
        assertEquals(2, player.m_21205_().m_41613_());

        // In creative mode the placement goes through, but the stack keeps its two items.
        player.setCreative(true);
        holdBoth(player, local, new ItemStack(soft, 2));
        click(wire, mid);
        assertTrue(wire.m_213877_());
        assertEquals(1, in(InsulatorOnWireEntity.class).size());
        assertEquals(2, player.m_21205_().m_41613_());
    }

    // ---- C2 ----

    @Test
    void wireUsedOnAClampStartsATapThatEndsAtABlockTerminalAndSneakingCancelsIt() {
        HangingWireEntity wire = (HangingWireEntity) span(false);
        // A clamp on the span splits it into two halves that meet at the clamp.
        ClampOnWireEntity clamp = clampOn(wire);
        BlockPos third = post(4, z + 4);

        holdBoth(player, local, new ItemStack(ModdedItems.WIRE.get(), 64));
        // Clicking the clamp with a wire held stores a pending tap on the held stack.
        click(clamp, clamp.m_20182_());
        assertNotNull(ClampOnWirePlacement.pendingTap(player.m_21205_()));
        // Starting the tap gives the clamp three junctions.
        assertEquals(3, clamp.getJunctions().size());

        // Sneaking use on the terminal only cancels the tap.
        player.setShiftKeyDown(true);
        useOnTerminal(third);
        // The sneaking use clears the pending tap and lays nothing: still only the two halves.
        assertNull(ClampOnWirePlacement.pendingTap(player.m_21205_()));
        assertEquals(2, in(HangingWireEntity.class).size());
        player.setShiftKeyDown(false);

        // A new tap, begun by clicking the wire next to the clamp, ends at the terminal.
        List<HangingWireEntity> halves = in(HangingWireEntity.class);
        // Clicking a half 0.2 blocks east of the clamp also begins a tap at the clamp.
        click(halves.get(0), clamp.m_20182_().m_82520_(0.2, 0, 0));
        assertNotNull(ClampOnWirePlacement.pendingTap(player.m_21205_()));
        // The last junction in the list is the tap's start, so the finished tap's first end must
        // be that junction.
        JunctionWireEndpoint tip = clamp.getJunctions().get(clamp.getJunctions().size() - 1);
        // The stack count is noted before the tap is finished.
        int before = player.m_21205_().m_41613_();
        useOnTerminal(third);
        assertNull(ClampOnWirePlacement.pendingTap(player.m_21205_()));
        List<HangingWireEntity> tap = in(HangingWireEntity.class).stream()
                .filter(w -> tip.equals(w.getEndpoint1())).toList();
        assertEquals(1, tap.size());
        assertEquals(new BlockWireEndpoint(third, 0), tap.get(0).getEndpoint2());
        // The stack shrinks by exactly the new tap's wire count, which is at least 1.
        assertEquals(before - tap.get(0).getWireCount(), player.m_21205_().m_41613_());
        assertTrue(tap.get(0).getWireCount() >= 1);
    }

    @Test
    void aWireBegunAtATerminalFinishesAtAClampAndATapRunsFromClampToClamp() {
        HangingWireEntity wire = (HangingWireEntity) span(false);
        ClampOnWireEntity first = clampOn(wire);
        BlockPos third = post(4, z + 4);
        holdBoth(player, local, new ItemStack(ModdedItems.WIRE.get(), 64));
        useOnTerminal(third);
        // Started at the terminal and finished at the clamp, the wire runs from the terminal to
        // the clamp's junction at index 2.
        click(first, first.m_20182_());
        JunctionWireEndpoint end = first.getJunctions().get(2);
        List<HangingWireEntity> drop = in(HangingWireEntity.class).stream()
                .filter(w -> end.equals(w.getEndpoint2())).toList();
        assertEquals(1, drop.size());
        assertEquals(new BlockWireEndpoint(third, 0), drop.get(0).getEndpoint1());
        // A wire started at a terminal leaves no pending tap on the stack.
        assertNull(ClampOnWirePlacement.pendingTap(player.m_21205_()));

        // A second clamp on one half, then a tap from the first clamp to it.
        HangingWireEntity half = in(HangingWireEntity.class).stream()
                .filter(w -> first.getJunctions().get(0).equals(w.getEndpoint2())).findFirst().orElseThrow();
        holdBoth(player, local, new ItemStack(PPGContent.WIRE_CLAMP_BLOCK.get().m_5456_(), 1));
        // The second clamp is placed at that half's bounding-box centre.
        click(half, half.m_20191_().m_82399_());
        ClampOnWireEntity second = in(ClampOnWireEntity.class).stream().filter(c -> c != first).findFirst().orElseThrow();
        holdBoth(player, local, new ItemStack(ModdedItems.WIRE.get(), 64));
        click(first, first.m_20182_());
        click(second, second.m_20182_());
        // Clamp to clamp, the tap starts at the first clamp's junction 3 and ends at the second
        // clamp's junction 2.
        JunctionWireEndpoint from = first.getJunctions().get(3), to = second.getJunctions().get(2);
        HangingWireEntity tap = in(HangingWireEntity.class).stream()
                .filter(w -> from.equals(w.getEndpoint1()) && to.equals(w.getEndpoint2())).findFirst().orElseThrow();
        float perMetre = WireRegistry.forItem(level, ModdedItems.WIRE.get()).itemsPerMeter();
        // The tap costs the clamp-to-clamp distance times the items per metre, rounded and never
        // below 1; for example, 2.5 m at 4 a metre gives 10.
        assertEquals(Math.max(1, Math.round((float) first.m_20182_().m_82554_(second.m_20182_()) * perMetre)), tap.getWireCount());
        // The stack started at 64, so what is left is 64 minus that cost.
        assertEquals(64 - tap.getWireCount(), player.m_21205_().m_41613_());
        assertNull(ClampOnWirePlacement.pendingTap(player.m_21205_()));
    }

    // ---- C3 ----

    @Test
    void wireCutterOnAnInsulatorDropsItAndRejoinsTheThreePiecesIntoOneWire() {
        HangingWireEntity wire = (HangingWireEntity) span(false);
        // The item count is kept so the rejoined wire can be compared with it.
        int count = wire.getWireCount();
        Item insulator = PPGContent.INSULATOR_70KV_B.get().m_5456_();
        holdBoth(player, local, new ItemStack(insulator, 1));
        click(wire, wire.m_20191_().m_82399_());
        InsulatorOnWireEntity on = in(InsulatorOnWireEntity.class).get(0);

        holdBoth(player, local, new ItemStack(ModdedItems.WIRE_CUTTER.get(), 1));
        click(on, on.m_20182_());

        assertTrue(on.m_213877_());
        List<HangingWireEntity> wires = in(HangingWireEntity.class);
        assertEquals(1, wires.size());
        HangingWireEntity joined = wires.get(0);
        assertEquals(wire.getEndpoint1(), joined.getEndpoint1());
        assertEquals(wire.getEndpoint2(), joined.getEndpoint2());
        assertFalse(((IWireOriginalSpan) joined).lorlenia$isGhost());
        // The rejoined wire has the original ends and item count, and it is not a ghost.
        assertEquals(count, joined.getWireCount());
        // The insulator is the only item dropped; no wire items come loose.
        assertEquals(List.of(insulator), in(ItemEntity.class).stream().map(e -> e.item().m_41720_()).toList());
    }

    @Test
    void wireCutterClickedNextToAClampDetachesItThroughThePacket() {
        HangingWireEntity wire = (HangingWireEntity) span(false);
        ClampOnWireEntity clamp = clampOn(wire);
        holdBoth(player, local, new ItemStack(ModdedItems.WIRE_CUTTER.get(), 1));
        // The cutter is clicked on a wire piece at the clamp's position, not on the clamp itself.
        click(in(HangingWireEntity.class).get(1), clamp.m_20182_());

        assertTrue(clamp.m_213877_());
        List<HangingWireEntity> wires = in(HangingWireEntity.class);
        assertEquals(1, wires.size());
        assertEquals(wire.getEndpoint1(), wires.get(0).getEndpoint1());
        assertEquals(wire.getEndpoint2(), wires.get(0).getEndpoint2());
        // The span goes back to one wire between the original ends, and the clamp is the only item
        // dropped.
        assertEquals(List.of(PPGContent.WIRE_CLAMP_BLOCK.get().m_5456_()),
                in(ItemEntity.class).stream().map(e -> e.item().m_41720_()).toList());
    }

}
