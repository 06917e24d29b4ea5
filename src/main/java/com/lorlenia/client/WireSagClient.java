package com.lorlenia.client;

import com.lorlenia.content.insulator.ClampOnWirePlacement;
import com.lorlenia.content.wire.WireSag;
import com.lorlenia.net.SetWireSagC2SPacket;
import com.lorlenia.net.WireShapeS2CPacket;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.event.events.common.InteractionEvent;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.patryk3211.powergrid.electricity.wire.CurveParameters;
import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;
import org.patryk3211.powergrid.electricity.wire.registry.WireItemEntry;

/**
 * Sag adjustment: use a hanging wire while holding the same wire item to
 * grab it, then keep the use key held and aim up or down to drag the grab
 * point vertically. New sag values are sent to the server as they change;
 * releasing the key, switching items or losing the wire ends the drag.
 */
public final class WireSagClient {

    private WireSagClient() {}

    /** Contact-point limit: keep grabbed points off the supports. */
    private static final double GRAB_LIMIT = 0.42;
    /** Min multiplicative sag change before re-sending to the server. */
    private static final double SEND_STEP = 0.004;

    /**
     * -1 means no drag; any other value is the id of the grabbed wire entity.
     */
    private static int wireId = -1;
    private static Item item;
    /** Grab position along the span, measured from the wire's middle. */
    private static double grabX;
    private static double lastSent;

    public static void register() {
        InteractionEvent.INTERACT_ENTITY.register(WireSagClient::onEntityInteract);
        ClientTickEvent.CLIENT_POST.register(WireSagClient::tick);
    }

    public static boolean isDragging() {
        return wireId >= 0;
    }

    private static EventResult onEntityInteract(Player player, Entity target, InteractionHand hand) {
        // Server-side calls pass through; the drag runs only on the client.
        if (!player.m_9236_().f_46443_) return EventResult.pass();
        // Swallow further interactions while a drag is in progress.
        if (isDragging()) return EventResult.interruptTrue();
        if (hand != InteractionHand.MAIN_HAND || !(target instanceof HangingWireEntity wire))
            return EventResult.pass();
        ItemStack held = player.m_21205_();
        if (held.m_41720_() != wire.getItem()) return EventResult.pass();
        // Never steal the click from an in-progress wire draw / tap.
        if (held.m_41737_("Connection") != null
                || ClampOnWirePlacement.pendingTap(held) != null)
            return EventResult.pass();
        // Checks that the crosshair is actually on this wire, because hitResult's location is used
        // as the grab point.
        if (!(Minecraft.m_91087_().f_91077_ instanceof EntityHitResult hitResult)
                || hitResult.m_82443_() != wire)
            return EventResult.pass();
        WireItemEntry entry = wire.getWireEntry();
        Vec3[] seg = WireSag.frame(wire, player.m_9236_());
        if (entry == null || seg == null) return EventResult.pass();
        double span = WireSag.horizontalSpan(seg[0], seg[1]);
        // Spans that are nearly vertical are ignored, since along-wire and direction math divide
        // by span.
        if (span < 1e-3) return EventResult.pass();
        // Grab where the wire was aimed: along-wire position, clamped off the supports.
        CurveParameters cp = WireSag.curve(seg[0], seg[1], entry, WireSag.get(wire));
        double x = WireSag.alongWire(cp, seg[0], seg[1], hitResult.m_82450_());
        double limit = span * GRAB_LIMIT;
        grabX = Math.max(-limit, Math.min(limit, x));
        wireId = wire.m_19879_();
        item = wire.getItem();
        // Starts from the current sag so the first tick sends only if the aim actually moves it.
        lastSent = WireSag.get(wire);
        return EventResult.interruptTrue();
    }

    private static void tick(Minecraft mc) {
        if (!isDragging()) return;
        LocalPlayer player = mc.f_91074_;
        // Letting go of the use key ends the drag.
        if (player == null || mc.f_91073_ == null || !mc.f_91066_.f_92095_.m_90857_()) {
            stop();
            return;
        }
        Entity raw = mc.f_91073_.m_6815_(wireId);
        if (!(raw instanceof HangingWireEntity wire) || wire.m_213877_()
                || player.m_21205_().m_41720_() != item) {
            stop();
            return;
        }
        WireItemEntry entry = wire.getWireEntry();
        Vec3[] seg = WireSag.frame(wire, mc.f_91073_);
        // Frame or entry missing for now: skip this tick but keep the drag.
        if (entry == null || seg == null) return;
        Vec3 p1 = seg[0], p2 = seg[1];
        double span = WireSag.horizontalSpan(p1, p2);
        if (span < 1e-3) return;
        // Grab point = wire middle + along-wire offset.
        double nx = (p2.f_82479_ - p1.f_82479_) / span, nz = (p2.f_82481_ - p1.f_82481_) / span;
        double gx = (p1.f_82479_ + p2.f_82479_) * 0.5 + nx * grabX;
        double gz = (p1.f_82481_ + p2.f_82481_) * 0.5 + nz * grabX;
        // Height where the look ray reaches the grab point horizontally.
        Vec3 eye = player.m_146892_(), dir = player.m_20252_(1.0F);
        // dd is the squared horizontal length of the look vector; looking almost straight up or
        // down gives no usable crossing.
        double dd = dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_;
        if (dd < 1e-4) return;
        // Ray parameter where the horizontal look line is closest to the grab point; zero or less
        // means the point is behind the player.
        double t = ((gx - eye.f_82479_) * dir.f_82479_ + (gz - eye.f_82481_) * dir.f_82481_) / dd;
        if (t <= 0.0) return;
        double targetY = eye.f_82480_ + dir.f_82480_ * t;
        double sag = WireSag.solve(entry, p1, p2, grabX, targetY);
        // lastSent must stay positive, since the ratio goes through log.
        if (Math.abs(Math.log(sag / lastSent)) > SEND_STEP) {
            SetWireSagC2SPacket.send(wireId, (float) sag);
            lastSent = sag;
        }
        // The depth shown uses the last sent sag, not the unsent value, so it matches what the
        // server was told.
        double depth = WireSag.depth(WireSag.curve(p1, p2, entry, lastSent), p1, p2);
        player.m_5661_(Component.m_237110_(
            "message.lorlenia.wire_sag", String.format("%.2f", depth)), true);
    }

    private static void stop() {
        wireId = -1;
        item = null;
    }

    /** Applies wire shapes and device positions sent by the server. */
    public static void applyShape(List<WireShapeS2CPacket.WireShape> wires,
                                  List<WireShapeS2CPacket.DevicePos> devices) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        for (WireShapeS2CPacket.WireShape shape : wires) {
            Entity raw = level.m_6815_(shape.id());
            if (!(raw instanceof HangingWireEntity wire)) continue;
            WireSag.set(wire, shape.sag());
            wire.terminalPos1 = shape.t1();
            wire.terminalPos2 = shape.t2();
            wire.m_6034_((shape.t1().f_82479_ + shape.t2().f_82479_) * 0.5,
                shape.t1().f_82480_, (shape.t1().f_82481_ + shape.t2().f_82481_) * 0.5);
            // Syncs old positions after the move so the change does not interpolate visibly, then
            // rebuilds the curve from the new sag and terminals.
            wire.m_146867_();
            wire.updateCurveParams();
        }
        for (WireShapeS2CPacket.DevicePos device : devices) {
            Entity raw = level.m_6815_(device.id());
            if (raw == null) continue;
            raw.m_6034_(device.pos().f_82479_, device.pos().f_82480_, device.pos().f_82481_);
            raw.m_146867_();
        }
    }
}
