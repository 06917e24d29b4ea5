/*
 * Packs the current sag and both terminal positions of each given hanging wire, then each device
 * entity's id and position, into one buffer. The buffer is sent to every player in the level
 * within RANGE of the first wire. Its layout is a wire count followed by that many wire records,
 * then a device count and the device records. receive reads it back in exactly that order into
 * WireShape and DevicePos records and queues WireSagClient.applyShape with both lists.
 */
package com.lorlenia.net;

import com.lorlenia.client.WireSagClient;
import com.lorlenia.content.wire.WireSag;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;

/**
 * Sends the sag and terminal positions of hanging wires, plus the positions
 * of devices, to the players within {@link #RANGE} of the first wire; the
 * client applies them through
 * {@link com.lorlenia.client.WireSagClient#applyShape}.
 */
public final class WireShapeS2CPacket {
    /** Distance from the first wire within which players receive the packet. */
    private static final double RANGE = 160.0;

    private WireShapeS2CPacket() {}

    public static void send(ServerLevel level, List<HangingWireEntity> wires,
            List<Entity> devices) {
        // The player filter below needs a first wire, so an empty list sends nothing, even when
        // devices were given.
        if (wires.isEmpty())
            return;
        FriendlyByteBuf buf = PPGNet.buffer();
        buf.m_130130_(wires.size());
        for (HangingWireEntity w : wires) {
            buf.m_130130_(w.m_19879_());
            buf.writeFloat(WireSag.get(w));
            // Both terminal positions must be non-null here, because writeVec reads their
            // coordinates directly.
            writeVec(buf, w.terminalPos1);
            writeVec(buf, w.terminalPos2);
        }
        buf.m_130130_(devices.size());
        for (Entity e : devices) {
            buf.m_130130_(e.m_19879_());
            writeVec(buf, e.m_20182_());
        }
        Vec3 at = wires.get(0).m_20182_();
        List<ServerPlayer> near = new ArrayList<>();
        for (ServerPlayer p : level.m_6907_()) {
            // Squared distances are compared, so RANGE is squared as well: 160 blocks becomes
            // 25600.
            if (p.m_20182_().m_82557_(at) < RANGE * RANGE)
                near.add(p);
        }
        NetworkManager.sendToPlayers(near, PPGNet.WIRE_SHAPE, buf);
    }

    private static void writeVec(FriendlyByteBuf buf, Vec3 v) {
        buf.writeDouble(v.f_82479_);
        buf.writeDouble(v.f_82480_);
        buf.writeDouble(v.f_82481_);
    }

    private static Vec3 readVec(FriendlyByteBuf buf) {
        return new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public record WireShape(int id, float sag, Vec3 t1, Vec3 t2) { }
    public record DevicePos(int id, Vec3 pos) { }

    public static void receive(FriendlyByteBuf buf,
            NetworkManager.PacketContext ctx) {
        List<WireShape> wires = new ArrayList<>();
        // The count is read once to start the loop; each record's fields are read in the same
        // order send wrote them, and an order mismatch would misread everything that follows.
        for (int i = buf.m_130242_(); i > 0; i--)
            wires.add(new WireShape(buf.m_130242_(), buf.readFloat(),
                    readVec(buf), readVec(buf)));
        List<DevicePos> devices = new ArrayList<>();
        for (int i = buf.m_130242_(); i > 0; i--)
            devices.add(new DevicePos(buf.m_130242_(), readVec(buf)));
        ctx.queue(() -> WireSagClient.applyShape(wires, devices));
    }
}
