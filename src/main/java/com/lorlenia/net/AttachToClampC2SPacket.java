/*
 * Carries a clamp entity id and a detach flag from client to server. On the client, send encodes
 * the id and then the flag. On the server, receive decodes them in that same order and queues
 * handle on the game thread. handle checks that the sender is a server player, that the id names a
 * ClampOnWireEntity near them, and what they hold in the main hand, then passes the work to
 * ClampOnWirePlacement.
 */
package com.lorlenia.net;

import com.lorlenia.content.insulator.ClampOnWireEntity;
import com.lorlenia.content.insulator.ClampOnWirePlacement;

import dev.architectury.networking.NetworkManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.patryk3211.powergrid.collections.ModdedItems;
import org.patryk3211.powergrid.electricity.wire.IWire;

public class AttachToClampC2SPacket {
    private final int clampId;
    private final boolean detach;

    public AttachToClampC2SPacket(int clampId, boolean detach) {
        this.clampId = clampId;
        this.detach = detach;
    }

    public static void encode(AttachToClampC2SPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.clampId);
        buf.writeBoolean(msg.detach);
    }

    public static AttachToClampC2SPacket decode(FriendlyByteBuf buf) {
        return new AttachToClampC2SPacket(buf.m_130242_(), buf.readBoolean());
    }

    public void send() {
        FriendlyByteBuf buf = PPGNet.buffer();
        encode(this, buf);
        NetworkManager.sendToServer(PPGNet.ATTACH_TO_CLAMP, buf);
    }

    public static void receive(FriendlyByteBuf buf, NetworkManager.PacketContext ctx) {
        AttachToClampC2SPacket msg = decode(buf);
        // Only decoding happens here; all world access is deferred through the queue.
        ctx.queue(() -> msg.handle(ctx));
    }

    private void handle(NetworkManager.PacketContext ctx) {
        if (!(ctx.getPlayer() instanceof ServerPlayer player))
            return;
        Entity e = player.m_284548_().m_6815_(clampId);
        if (!(e instanceof ClampOnWireEntity clamp))
            return;
        // A clamp beyond the 64.0 threshold ignores the request, so a client can't act on clamps
        // out of reach.
        if (player.m_20280_(clamp) > 64.0)
            return;
        ItemStack stack = player.m_21205_();
        // Detaching requires the wire cutter in the main hand; attaching requires any item that
        // IWire accepts as wire.
        if (detach) {
            if (!(stack.m_41720_() == ModdedItems.WIRE_CUTTER.get()))
                return;
            ClampOnWirePlacement.detach(clamp, player.m_284548_());
            return;
        }
        if (!(IWire.isWire(player.m_284548_(), stack.m_41720_())))
            return;
        ClampOnWirePlacement.attachWire(clamp, player, stack, player.m_284548_());
    }
}
