package com.lorlenia.net;

import com.lorlenia.content.wire.WireSag;

import dev.architectury.networking.NetworkManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;

/**
 * Client request to set a hanging wire's sag, applied through
 * {@link com.lorlenia.content.wire.WireSag}. The server checks that the
 * wire exists and is not removed, that the sag is finite and positive, that
 * the held item is the wire's item and that the player is within reach, then
 * applies the sag along the wire chain.
 */
public final class SetWireSagC2SPacket {
    /** Maximum eye distance to the wire's chord. */
    private static final double REACH = 10.0;

    private SetWireSagC2SPacket() {}

    public static void send(int wireId, float sag) {
        FriendlyByteBuf buf = PPGNet.buffer();
        buf.m_130130_(wireId);
        // Sag is sent as a float; the server rejects NaN, infinities and non-positive values.
        buf.writeFloat(sag);
        NetworkManager.sendToServer(PPGNet.SET_WIRE_SAG, buf);
    }

    public static void receive(FriendlyByteBuf buf, NetworkManager.PacketContext ctx) {
        int id = buf.m_130242_();
        float sag = buf.readFloat();
        ctx.queue(() -> handle(ctx, id, sag));
    }

    private static void handle(NetworkManager.PacketContext ctx, int id, float sag) {
        if (!(ctx.getPlayer() instanceof ServerPlayer player))
            return;
        Entity entity = player.m_284548_().m_6815_(id);
        if (!(entity instanceof HangingWireEntity wire) || wire.m_213877_())
            return;
        // Filters NaN, infinite, zero and negative sags before they reach the wire shape.
        if (!Float.isFinite(sag) || sag <= 0f)
            return;
        // The held item must be the wire's own item.
        if (player.m_21205_().m_41720_() != wire.getItem())
            return;
        // The player's eyes must be within reach of the wire's chord.
        if (wire.terminalPos1 == null || wire.terminalPos2 == null)
            return;
        // Chord distance ignores sag; this reach is 10, wider than replace's 8.
        if (distanceToChord(player.m_146892_(), wire.terminalPos1, wire.terminalPos2) > REACH)
            return;
        // Applies to the whole connected chain, not just the clicked wire.
        WireSag.applyChain(player.m_284548_(), wire, sag);
    }

    /** Distance from p to the segment between a and b. */
    private static double distanceToChord(Vec3 p, Vec3 a, Vec3 b) {
        Vec3 ab = b.m_82546_(a);
        double len2 = ab.m_82556_();
        double t = len2 < 1.0e-9 ? 0.0 : Math.max(0.0,
                Math.min(1.0, p.m_82546_(a).m_82526_(ab) / len2));
        return p.m_82554_(a.m_82549_(ab.m_82490_(t)));
    }
}
