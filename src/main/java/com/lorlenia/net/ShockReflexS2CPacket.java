package com.lorlenia.net;

import com.lorlenia.client.ShockReflexClient;

import dev.architectury.networking.NetworkManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Tells a shocked player's client to start the shock reflex, with the
 * horizontal (x, z) direction of the push away.
 */
public final class ShockReflexS2CPacket {
    private ShockReflexS2CPacket() {}

    public static void send(ServerPlayer player, Vec3 away) {
        FriendlyByteBuf buf = PPGNet.buffer();
        // Only x and z are sent, as floats; the vertical part of away is dropped.
        buf.writeFloat((float) away.f_82479_);
        buf.writeFloat((float) away.f_82481_);
        NetworkManager.sendToPlayer(player, PPGNet.SHOCK_REFLEX, buf);
    }

    public static void receive(FriendlyByteBuf buf, NetworkManager.PacketContext ctx) {
        float x = buf.readFloat();
        float z = buf.readFloat();
        // Runs on the client thread, where the client reflex state is touched.
        ctx.queue(() -> ShockReflexClient.start(x, z));
    }
}
