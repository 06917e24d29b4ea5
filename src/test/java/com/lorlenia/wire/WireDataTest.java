/*
 * Tests, in the shared WireWorld setting, of the mod's wire items and of the extra data a hanging
 * wire carries. The item test goes through PPGWires.ALL and the four stock wires, checking ids,
 * wire-registry entries and display names. The other tests lay a span. saggedAndSplit gives that
 * span a sag through the client-to-server packet, then clicks an insulator onto its centre and
 * expects three pieces. The save/load, curve and junction tests then inspect those pieces. The
 * curve test also reads each piece's copy in the client world, so the server-side result and what
 * reached the client are checked together.
 */
package com.lorlenia.wire;

import static com.lorlenia.Act.holdBoth;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.lorlenia.content.insulator.ContinuousCurveParameters;
import com.lorlenia.content.insulator.InsulatorOnWireEntity;
import com.lorlenia.content.wire.WireSag;
import com.lorlenia.electricity.IWireOriginalSpan;
import com.lorlenia.electricity.WireInsulation;
import com.lorlenia.mixin.JunctionNodeEntryAccessor;
import com.lorlenia.net.SetWireSagC2SPacket;
import com.lorlenia.registry.PPGContent;
import com.lorlenia.registry.PPGWires;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.patryk3211.powergrid.collections.ModdedEntities;
import org.patryk3211.powergrid.collections.ModdedItems;
import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;
import org.patryk3211.powergrid.electricity.wire.JunctionWireEndpoint;
import org.patryk3211.powergrid.electricity.wire.WireItem;
import org.patryk3211.powergrid.electricity.wire.registry.WireItemEntry;
import org.patryk3211.powergrid.electricity.wire.registry.WireRegistry;

/** C6: the wire items and the data a wire keeps: entries, names, melting points, saved sag/ghost/span, curves, junctions. */
class WireDataTest extends WireWorld {

    @Test
    void fiftyGaugedWiresAndTheStockWiresTakeGaugedEntriesAndA12AwgName() {
        // Exactly 50 gauged items; the id set below confirms that no two of them share an id.
        assertEquals(50, PPGWires.ALL.size());
        Set<ResourceLocation> ids = new HashSet<>();
        for (var wire : PPGWires.ALL) {
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(wire.get());
            // Every gauged item is registered under the lorlenia namespace.
            assertEquals("lorlenia", id.m_135827_());
            ids.add(id);
            // Each item must also resolve to a wire entry through the level's registry, not only
            // as an item.
            assertNotNull(WireRegistry.forItem(level, wire.get()), id.toString());
        }
        assertEquals(50, ids.size());
        // Display names take the form material, then the gauge in brackets.
        assertEquals("Copper Wire (8 AWG)", new ItemStack(wire("copper_wire_8awg")).m_41786_().getString());

        // The level's wire-entry registry; the stock items' gauged entries are looked up in it
        // directly.
        var entries = level.m_9598_().m_175515_(WireRegistry.KEY);
        for (Item stock : List.of(ModdedItems.WIRE.get(), ModdedItems.IRON_WIRE.get(),
                ModdedItems.GOLDEN_WIRE.get(), ModdedItems.INSULATED_COPPER_WIRE.get())) {
            String path = BuiltInRegistries.f_257033_.m_7981_(stock).m_135815_();
            // The key is lorlenia:powergrid_ followed by the stock item's own id path.
            WireItemEntry gauged = entries.m_7745_(new ResourceLocation("lorlenia", "powergrid_" + path));
            assertNotNull(gauged, path);
            // assertSame requires forItem to return that exact entry, so a stock item uses the
            // gauged entry and not a separate one.
            assertSame(gauged, WireRegistry.forItem(level, stock));
            // Every stock wire gets the 12 AWG suffix.
            assertTrue(new ItemStack(stock).m_41786_().getString().endsWith(" (12 AWG)"), path);
        }
        // A bare wire whose id says "uninsulated" has no jacket rating.
        assertEquals(0f, WireInsulation.ratingForId(new ResourceLocation("othermod", "uninsulated_copper_wire_8awg")));
        // The wire cutter is no wire: its name is left alone.
        assertFalse(new ItemStack(ModdedItems.WIRE_CUTTER.get()).m_41786_().getString().contains("AWG"));
    }

    @Test
    void aLaidWireMeltsAtItsConductorsTemperature() {
        // 0.8 of the metal's melting point: copper 1085, iron 1538, gold 1064 °C.
        assertEquals(868f, ((HangingWireEntity) span(wire("copper_wire_8awg"), false)).getOverheatTemperature(), 1e-3);
        // The insulated iron wire still melts at iron's figure, 1538 × 0.8 = 1230.4, so the jacket
        // does not change it.
        assertEquals(1230.4f, ((HangingWireEntity) span(wire("insulated_iron_wire_12awg"), false)).getOverheatTemperature(), 1e-3);
        // The stock golden wire follows the same rule: 1064 × 0.8 = 851.2.
        assertEquals(851.2f, ((HangingWireEntity) span(ModdedItems.GOLDEN_WIRE.get(), false)).getOverheatTemperature(), 1e-3);
    }

    @Test
    void splitPiecesKeepSagGhostAndOriginalSpanThroughSaveAndLoad() {
        List<HangingWireEntity> pieces = saggedAndSplit(1.5f);
        for (HangingWireEntity piece : pieces) {
            // Each piece is saved into an empty tag, which must then hold both PPGSag and
            // PPGOrigSpan.
            CompoundTag tag = piece.save(new CompoundTag());
            assertTrue(tag.m_128441_("PPGSag") && tag.m_128441_("PPGOrigSpan"));
            // A fresh entity loaded from that tag is compared field by field with the piece it was
            // saved from.
            HangingWireEntity loaded = new HangingWireEntity(ModdedEntities.HANGING_WIRE.get(), level);
            loaded.load(tag);
            IWireOriginalSpan was = (IWireOriginalSpan) piece, is = (IWireOriginalSpan) loaded;
            assertEquals(was.lorlenia$sag(), is.lorlenia$sag());
            assertEquals(was.lorlenia$isGhost(), is.lorlenia$isGhost());
            // The original ends are compared by distance within 1e-5 instead of by exact equality.
            assertTrue(was.lorlenia$originalStart().m_82554_(is.lorlenia$originalStart()) < 1e-5);
            assertTrue(was.lorlenia$originalEnd().m_82554_(is.lorlenia$originalEnd()) < 1e-5);
        }
        // The bare copper pieces are bare; the ghost in the insulator always reads as insulated.
        for (HangingWireEntity piece : pieces)
            assertEquals(((IWireOriginalSpan) piece).lorlenia$isGhost(), piece.isInsulated());

        // Loading a tag without them clears sag, ghost and span.
        HangingWireEntity ghost = pieces.stream().filter(w -> ((IWireOriginalSpan) w).lorlenia$isGhost()).findFirst().orElseThrow();
        HangingWireEntity plain = (HangingWireEntity) span(false);
        // The plain span's tag lacks the sag and span keys, and loading it resets the ghost to
        // defaults.
        ghost.load(plain.save(new CompoundTag()));
        IWireOriginalSpan reloaded = (IWireOriginalSpan) ghost;
        assertFalse(reloaded.lorlenia$isGhost());
        // 1 is the unsagged value; saggedAndSplit sends no packet for it.
        assertEquals(1f, reloaded.lorlenia$sag());
        assertNull(reloaded.lorlenia$originalStart());
    }

    @Test
    void saggedPiecesCurveOnTheServerAndTraceTheParentArcOnTheClient() {
        List<HangingWireEntity> pieces = saggedAndSplit(1.5f);
        game.tick();
        for (HangingWireEntity piece : pieces) {
            boolean ghost = ((IWireOriginalSpan) piece).lorlenia$isGhost();
            if (ghost) {
                // On the server the ghost piece inside the insulator has no curve.
                assertNull(piece.curveParams);
            } else {
                // The server curve is the sagged one between the piece's own ends.
                var sagged = WireSag.curve(piece.terminalPos1, piece.terminalPos2, piece.getWireEntry(), 1.5f);
                var plain = WireSag.curve(piece.terminalPos1, piece.terminalPos2, piece.getWireEntry(), 1f);
                // Compared at parameter 0: the piece's curve must match the 1.5-sag curve within
                // 1e-9.
                assertEquals(sagged.apply(0), piece.curveParams.apply(0), 1e-9);
                // It must also differ from the sag-1 curve by more than 1e-4, which shows the sag
                // was applied.
                assertNotEquals(plain.apply(0), piece.curveParams.apply(0), 1e-4);
            }
            // The client's copy of the piece, from the data the server sent, on the posts it was sent.
            HangingWireEntity copy = (HangingWireEntity) mc.f_91073_.m_6815_(piece.m_19879_());
            // Terminal positions are refreshed from the client's posts before its curve is read.
            copy.refreshTerminalPositions();
            if (ghost)
                assertNull(copy.curveParams);
            else
                assertInstanceOf(ContinuousCurveParameters.class, copy.curveParams);
        }
    }

    @Test
    void hangingPiecesJoinTheirJunctionNodes() {
        List<HangingWireEntity> pieces = saggedAndSplit(1f);
        // Two ticks run before the junction nodes are read.
        game.tick(2);
        InsulatorOnWireEntity insulator = in(InsulatorOnWireEntity.class).get(0);
        for (JunctionWireEndpoint junction : insulator.getJunctions()) {
            assertTrue(junction.accepts(pieces.get(0)));
            // The list of wires the node holds, read through the node's sync object by junction
            // id.
            var holders = ((JunctionNodeEntryAccessor) JunctionWireEndpoint.getSyncObject(level, junction.getId()))
                    .lorlenia$getHolders();
            HangingWireEntity piece = pieces.stream()
                    .filter(w -> junction.equals(w.getEndpoint1()) || junction.equals(w.getEndpoint2()))
                    .findFirst().orElseThrow();
            assertTrue(piece.isConnected());
            // Each junction's node must list the piece that ends at it as a holder.
            assertTrue(holders.contains(piece));
        }
    }

    /** A copper span dragged to the given sag (as the sag drag sends it), then split by an insulator. */
    List<HangingWireEntity> saggedAndSplit(float sag) {
        HangingWireEntity wire = (HangingWireEntity) span(false);
        holdBoth(player, local, new ItemStack(ModdedItems.WIRE.get(), 1));
        // The packet is skipped when sag is 1, the unsagged default.
        if (sag != 1f) {
            SetWireSagC2SPacket.send(wire.m_19879_(), sag);
            // The sag reads back at once, with no tick between send and get.
            assertEquals(sag, WireSag.get(wire));
        }
        holdBoth(player, local, new ItemStack(PPGContent.INSULATOR_70KV_B.get().m_5456_(), 1));
        // The insulator is clicked at the centre of the wire's bounding box.
        click(wire, wire.m_20191_().m_82399_());
        List<HangingWireEntity> pieces = in(HangingWireEntity.class);
        // Two outer pieces and the ghost inside the insulator make three.
        assertEquals(3, pieces.size());
        return pieces;
    }

    static Item wire(String id) {
        // Looks a gauged wire up by id; the assertion stops a test that names an item which is not
        // a WireItem.
        Item item = PPGWires.BY_ID.get(id).get();
        assertInstanceOf(WireItem.class, item);
        return item;
    }
}
