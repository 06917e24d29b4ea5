package com.lorlenia.net;

import com.lorlenia.content.wire.WireReplace;

import dev.architectury.networking.NetworkManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;

/**
 * Client request to replace a hanging wire. The server checks that the
 * player is not a spectator, that the wire exists, is not removed and has
 * both terminals, and that the player's eyes are within reach of it.
 */
public final class ReplaceWireC2SPacket {
    /** Maximum eye distance to the wire's chord. */
    private static final double REACH = 8.0;

    private ReplaceWireC2SPacket() {}

    /**
     * The payload is only the wire's entity id as a var-int.
     */
    public static void send(int wireId) {
        FriendlyByteBuf buf = PPGNet.buffer();
        buf.m_130130_(wireId);
        NetworkManager.sendToServer(PPGNet.REPLACE_WIRE, buf);
    }

    public static void receive(FriendlyByteBuf buf, NetworkManager.PacketContext ctx) {
        int id = buf.m_130242_();
        ctx.queue(() -> {
            ServerPlayer player;
            // Spectators cannot replace wires.
            if (ctx.getPlayer() instanceof ServerPlayer p && !p.m_5833_())
                player = p;
            else
                return;

            Entity entity = player.m_284548_().m_6815_(id);
            HangingWireEntity wire;
            // A removed entity may still resolve by id within the tick, so it is excluded.
            if (entity instanceof HangingWireEntity hw && !hw.m_213877_())
                wire = hw;
            else
                return;

            // Both terminals are needed to measure reach against the chord.
            if (wire.terminalPos1 == null || wire.terminalPos2 == null)
                return;

            // Reach is measured to the straight line between terminals, ignoring sag; limit 8
            // blocks.
            if (distanceToChord(player.m_146892_(), wire.terminalPos1, wire.terminalPos2) > REACH)
                return;

            WireReplace.replace(player, wire);
        });
    }

    /** Distance from p to the segment between a and b. */
    private static double distanceToChord(Vec3 p, Vec3 a, Vec3 b) {
        Vec3 ab = b.m_82546_(a);
        double len2 = ab.m_82556_();
        // Projects p onto ab and clamps t to 0..1 so the nearest point stays on the segment;
        // near-zero length uses endpoint a to avoid dividing by zero. E.g. a (0,0,0), b (10,0,0),
        // p (4,3,0): t 0.4, distance 3.
        double t = len2 < 1.0e-9 ? 0.0 : Math.max(0.0,
                Math.min(1.0, p.m_82546_(a).m_82526_(ab) / len2));
        return p.m_82554_(a.m_82549_(ab.m_82490_(t)));
    }
}
