/*
 * Drives wire sag dragging and wire replacement through the client's Minecraft: a test sets the
 * crosshair to a hit on the client copy of an entity, holds a key mapping for some ticks, then
 * checks the server entities, their client copies and counts of sent packets. Spans are built
 * between two connectors in a row of their own per test, and one tick after building lets the
 * client receive the wire before onClient looks it up. Client use and attack counters and the
 * packet log are read before and after an action, so only differences count, and the shared game
 * carries earlier tests' counts.
 */
package com.lorlenia.wireclient;

import static org.junit.jupiter.api.Assertions.*;

import com.lorlenia.Act;
import com.lorlenia.content.insulator.ClampOnWireEntity;
import com.lorlenia.content.wire.WireSag;
import com.lorlenia.net.SetWireSagC2SPacket;
import com.lorlenia.registry.PPGContent;

import java.util.List;

import dev.architectury.networking.NetworkManager;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.patryk3211.powergrid.collections.ModdedItems;
import org.patryk3211.powergrid.electricity.wire.BlockWireEndpoint;
import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;
import org.patryk3211.powergrid.electricity.wire.registry.WireRegistry;

/** C4 sag drag and C5 wire replace on a client run: clicks through the client's Minecraft, packets both ways. */
class WireSagReplaceTest {
    static Launcher.Game game;
    static Hands h;
    static Minecraft mc;

    @BeforeAll
    static void start() {
        game = Launcher.start(Dist.CLIENT);
        h = new Hands(game);
        mc = game.client();
    }

    /** An 8-block span of the grid mod's copper wire between two connectors in row z, synced to the client. */
    static HangingWireEntity span(int z) {
        // Joins terminal 0 of the connector at x 0 to terminal 0 of the connector at x 8 in row z.
        HangingWireEntity wire = (HangingWireEntity) Act.wire(h.player, ModdedItems.WIRE.get(), h.connector(new BlockPos(0, 1, z)), 0,
                h.connector(new BlockPos(8, 1, z)), 0);
        game.tick();
        return wire;
    }

    static HangingWireEntity onClient(Entity server) {
        // Client and server copies share an entity id, so the client level is searched by the
        // server entity's id; the result is null once the client has dropped it.
        return (HangingWireEntity) mc.f_91073_.m_6815_(server.m_19879_());
    }

    static List<HangingWireEntity> piecesIn(int z) {
        // Both connectors sit in block row z, so every piece of a span in that row has its
        // position z exactly at z + 0.5, which the equality test relies on.
        return Act.wires(h.level, HangingWireEntity.class).stream().filter(w -> w.m_20182_().f_82481_ == z + 0.5).toList();
    }

    static int carried(Item item) {
        int n = 0;
        // Sums the counts of every stack of that item in the player's items list.
        for (ItemStack s : h.player.m_150109_().items) if (s.m_41720_() == item) n += s.m_41613_();
        return n;
    }

    static String lastActionBar(net.minecraft.world.entity.player.Player p) {
        // Reads the key of the newest action bar message; it expects at least one message and a
        // MutableComponent.
        return ((net.minecraft.network.chat.MutableComponent) p.actionBarMessages.get(p.actionBarMessages.size() - 1)).key();
    }

    static long sent(String path) {
        // Counts every logged sent packet whose id path matches, across the whole run.
        return NetworkManager.sent().stream().filter(p -> p.id().m_135815_().equals(path)).count();
    }

    @Test
    void c4DraggingASplitSpanDownSagsEveryPieceAndMovesTheClampWithoutUsingTheItem() {
        int z = 0;
        HangingWireEntity whole = span(z);
        // From z + 3.5 a yaw of 180 faces toward negative z, back at the wire at z + 0.5, with a
        // small downward pitch.
        h.stand(4.5, 0, z + 3.5, 180, 10);
        // a clamp put on the span at x = 3 (C1's path) splits it in two pieces of one original span
        Act.holdBoth(h.player, h.local, new ItemStack(PPGContent.WIRE_CLAMP_BLOCK.get().m_5456_(), 4));
        mc.f_91077_ = new EntityHitResult(onClient(whole), new Vec3(3, 1.3, z + 0.5));
        mc.f_91066_.f_92095_.setDown(true);
        game.tick();
        mc.f_91066_.f_92095_.setDown(false);
        game.tick(2);
        List<HangingWireEntity> pieces = piecesIn(z);
        assertEquals(2, pieces.size(), "split in two");
        Entity clamp = h.level.m_45976_(ClampOnWireEntity.class, new AABB(0, 0, z, 9, 3, z + 1)).get(0);
        double clampY = clamp.m_20182_().f_82480_;
        // The piece whose second terminal lies past x = 8 is taken as the right one, the piece
        // reaching the far connector.
        HangingWireEntity right = pieces.stream().filter(p -> p.terminalPos2.f_82479_ > 8).findFirst().orElseThrow();

        // grab the right piece with the same wire in hand, hold use and look further down each tick
        Act.holdBoth(h.player, h.local, new ItemStack(ModdedItems.WIRE.get(), 10));
        mc.f_91077_ = new EntityHitResult(onClient(right), new Vec3(5.5, 1.3, z + 0.5));
        // Baseline of client item uses, so only the uses made while the key is held below are
        // counted.
        int uses = mc.uses();
        mc.f_91066_.f_92095_.setDown(true);
        // Over 12 ticks the pitch goes from 12 to 45 degrees, looking further down each tick while
        // the key stays held.
        for (int i = 0; i < 12; i++) {
            game.tick();
            h.stand(4.5, 0, z + 3.5, 180, 12 + 3 * i);
        }
        assertEquals(uses + 1, mc.uses(), "only the grabbing click is an item use while the key stays held");
        assertEquals("message.lorlenia.wire_sag", lastActionBar(h.local));

        float sag = WireSag.get(right);
        assertTrue(sag > 5, "dragged down, sag " + sag);
        for (HangingWireEntity piece : pieces) {
            assertEquals(sag, WireSag.get(piece), "every piece of the span takes the sag");
            assertEquals(sag, WireSag.get(onClient(piece)), "and the client's copy too");
            assertEquals(piece.terminalPos1, onClient(piece).terminalPos1);
            assertEquals(piece.terminalPos2, onClient(piece).terminalPos2);
        }
        assertTrue(clamp.m_20182_().f_82480_ < clampY - 0.2, "the clamp rides the deeper curve down");
        // Picks whichever of the two pieces is not the right one.
        HangingWireEntity left = pieces.get(0) == right ? pieces.get(1) : pieces.get(0);
        // The left piece's second terminal must coincide with the clamp within 1e-6, so the split
        // point follows the clamp.
        assertTrue(left.terminalPos2.m_82557_(clamp.m_20182_()) < 1e-6, "the junction moved with the clamp");
        assertEquals(clamp.m_20182_(), mc.f_91073_.m_6815_(clamp.m_19879_()).m_20182_(), "client clamp moved");

        // letting go ends the drag: the held key uses the item again every 4 ticks
        mc.f_91066_.f_92095_.setDown(false);
        game.tick();
        // The crosshair moves to the block under the player, so the next presses are plain uses on
        // a block.
        mc.f_91077_ = new BlockHitResult(new Vec3(4.5, 0, z + 3.5), Direction.UP, new BlockPos(4, -1, z + 3), false);
        uses = mc.uses();
        mc.f_91066_.f_92095_.setDown(true);
        game.tick(9);
        mc.f_91066_.f_92095_.setDown(false);
        // With one use on the press and a repeat every 4 ticks, 9 held ticks give uses at ticks 0,
        // 4 and 8, that is 3.
        assertEquals(uses + 3, mc.uses());
    }

    @Test
    void c4TheServerRefusesSagRequestsFromAfarWithAnotherItemOrNotPositiveAndClampsTheRest() {
        int z = 10;
        HangingWireEntity wire = span(z);
        float before = WireSag.get(wire);
        // Baseline of wire shape packets, so refused requests can be shown to send none.
        long shapes = sent("wire_shape");
        h.stand(4.5, 0, z + 3.5, 180, 30);
        Act.holdBoth(h.player, h.local, new ItemStack(ModdedItems.IRON_WIRE.get(), 10));
        // Sent while iron wire is held, another item than the span's, so this request must change
        // nothing.
        SetWireSagC2SPacket.send(wire.m_19879_(), 3f);
        Act.holdBoth(h.player, h.local, new ItemStack(ModdedItems.WIRE.get(), 10));
        // Zero, negative, NaN and infinite sags are each sent and must be refused.
        for (float bad : new float[]{0f, -2f, Float.NaN, Float.POSITIVE_INFINITY})
            SetWireSagC2SPacket.send(wire.m_19879_(), bad);
        // At z + 15 the player stands 14.5 blocks from the wire, too far for the request to be
        // accepted.
        h.stand(4.5, 0, z + 15, 180, 30);
        SetWireSagC2SPacket.send(wire.m_19879_(), 3f);
        assertEquals(before, WireSag.get(wire));
        assertEquals(shapes, sent("wire_shape"), "nothing refused reaches the clients");

        h.stand(4.5, 0, z + 3.5, 180, 30);
        var entry = WireRegistry.forItem(h.level, ModdedItems.WIRE.get());
        // An out-of-range request is not refused but clamped: a huge sag becomes the wire type's
        // maximum and a tiny one its minimum, and each accepted change sends one shape packet,
        // hence two in all.
        SetWireSagC2SPacket.send(wire.m_19879_(), 1e6f);
        assertEquals((float) WireSag.maxSag(entry), WireSag.get(wire));
        SetWireSagC2SPacket.send(wire.m_19879_(), 1e-9f);
        assertEquals((float) WireSag.minSag(entry), WireSag.get(wire));
        assertEquals(WireSag.get(wire), WireSag.get(onClient(wire)));
        assertEquals(shapes + 2, sent("wire_shape"));
    }

    @Test
    void c5LeftClickWithAnotherWireReplacesTheSpanKeepingEndsSagAndColour() {
        int z = 20;
        HangingWireEntity old = span(z);
        h.stand(4.5, 0, z + 3.5, 180, 30);
        Act.holdBoth(h.player, h.local, new ItemStack(ModdedItems.WIRE.get(), 10));
        SetWireSagC2SPacket.send(old.m_19879_(), 4f);
        old.setColor(0xCC2222);
        int oldCount = old.getWireCount();
        Item copper0 = Act.item("copper_wire_0awg");
        ItemStack held = Act.holdBoth(h.player, h.local, new ItemStack(copper0, 20));
        // Copper wire already carried before the replace, so the refund can be checked as a
        // difference.
        int refunded = carried(ModdedItems.WIRE.get());
        mc.f_91077_ = new EntityHitResult(onClient(old), new Vec3(4.5, 1.2, z + 0.5));
        int attacks = mc.attacks();
        mc.f_91066_.keyAttack.setDown(true);
        game.tick();
        mc.f_91066_.keyAttack.setDown(false);
        game.tick();

        assertEquals(attacks, mc.attacks(), "the vanilla attack is skipped");
        assertEquals(InteractionHand.MAIN_HAND, h.local.swings.get(h.local.swings.size() - 1));
        assertTrue(old.m_213877_());
        List<HangingWireEntity> now = piecesIn(z);
        assertEquals(1, now.size());
        HangingWireEntity fresh = now.get(0);
        // The new count keeps the old length: length = old count / old items per metre, count =
        // ceil(length × new items per metre − 1e-4); with 8 metres at 2 per metre the product
        // 16.00001 still gives 16 rather than 17.
        double length = oldCount / WireRegistry.forItem(h.level, ModdedItems.WIRE.get()).itemsPerMeter();
        int count = (int) Math.ceil(length * WireRegistry.forItem(h.level, copper0).itemsPerMeter() - 1e-4);
        assertEquals(copper0, fresh.getItem());
        assertEquals(count, fresh.getWireCount());
        assertEquals(new BlockPos(0, 1, z), ((BlockWireEndpoint) fresh.getEndpoint1()).getPos());
        assertEquals(new BlockPos(8, 1, z), ((BlockWireEndpoint) fresh.getEndpoint2()).getPos());
        assertEquals(4f, WireSag.get(fresh));
        assertEquals(0xCC2222, fresh.getColor());
        // The held stack is reduced by exactly the new count.
        assertEquals(20 - count, held.m_41613_(), "new items taken");
        assertEquals(refunded + oldCount, carried(ModdedItems.WIRE.get()), "old items given back");
        // The client no longer finds an entity under the old span's id.
        assertNull(mc.f_91073_.m_6815_(old.m_19879_()), "the client drops the old span");
        assertEquals(copper0, onClient(fresh).getItem(), "and shows the new one");
    }

    @Test
    void c5WithTooFewItemsTheReplaceIsRefusedInRedAndTheSameWireAttacksAsUsual() {
        int z = 30;
        HangingWireEntity old = span(z);
        h.stand(4.5, 0, z + 3.5, 180, 30);
        // Only 3 items of the thicker wire are held, fewer than the span needs, so the replace
        // must be refused.
        ItemStack held = Act.holdBoth(h.player, h.local, new ItemStack(Act.item("copper_wire_0awg"), 3));
        mc.f_91077_ = new EntityHitResult(onClient(old), new Vec3(4.5, 1.2, z + 0.5));
        mc.f_91066_.keyAttack.setDown(true);
        game.tick();
        mc.f_91066_.keyAttack.setDown(false);
        var message = (net.minecraft.network.chat.MutableComponent) h.player.actionBarMessages.get(h.player.actionBarMessages.size() - 1);
        assertEquals("message.lorlenia.wire_replace.missing_items", message.key());
        assertTrue(message.style().contains(ChatFormatting.RED));
        assertFalse(old.m_213877_());
        // Nothing was taken from the held stack when the replace was refused.
        assertEquals(3, held.m_41613_());

        // the same wire item is no replacement: the click stays a plain attack
        Act.holdBoth(h.player, h.local, new ItemStack(ModdedItems.WIRE.get(), 10));
        int attacks = mc.attacks();
        // Baseline of replace requests; holding the span's own item must send none and let the
        // attack counter rise by one.
        long asked = sent("replace_wire");
        mc.f_91066_.keyAttack.setDown(true);
        game.tick();
        mc.f_91066_.keyAttack.setDown(false);
        assertEquals(attacks + 1, mc.attacks());
        assertEquals(asked, sent("replace_wire"));
        assertFalse(old.m_213877_());
    }
}
