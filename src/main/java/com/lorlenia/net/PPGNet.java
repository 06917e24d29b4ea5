package com.lorlenia.net;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * Packet ids and receiver registration for the mod's network channels.
 */
public final class PPGNet {
    /**
     * Holds only constants and static registration; not instantiated.
     */
    private PPGNet() {
    }

    public static final ResourceLocation PLACE_ON_WIRE =
            new ResourceLocation("lorlenia", "place_on_wire");
    public static final ResourceLocation ATTACH_TO_CLAMP =
            new ResourceLocation("lorlenia", "attach_to_clamp");
    /** Server to client: shock reflex push for the player. */
    public static final ResourceLocation SHOCK_REFLEX =
            new ResourceLocation("lorlenia", "shock_reflex");
    /** Client to server: request a new sag for a hanging wire. */
    public static final ResourceLocation SET_WIRE_SAG =
            new ResourceLocation("lorlenia", "set_wire_sag");
    /** Client to server: replace a hanging wire. */
    public static final ResourceLocation REPLACE_WIRE =
            new ResourceLocation("lorlenia", "replace_wire");
    /** Server to client: wire sags and endpoints plus device positions. */
    public static final ResourceLocation WIRE_SHAPE =
            new ResourceLocation("lorlenia", "wire_shape");

    /**
     * Server-bound receivers; call once during common setup. The same ids are used by each
     * packet's send, so an id mismatch drops the packet silently.
     */
    public static void register() {
        NetworkManager.registerReceiver(NetworkManager.c2s(), PLACE_ON_WIRE,
                PlaceOnWireC2SPacket::receive);
        NetworkManager.registerReceiver(NetworkManager.c2s(), ATTACH_TO_CLAMP,
                AttachToClampC2SPacket::receive);
        NetworkManager.registerReceiver(NetworkManager.c2s(), SET_WIRE_SAG,
                SetWireSagC2SPacket::receive);
        NetworkManager.registerReceiver(NetworkManager.c2s(), REPLACE_WIRE,
                ReplaceWireC2SPacket::receive);
    }

    /**
     * Client-bound receivers; call only on the client, since their handlers reach client-side
     * classes.
     */
    public static void registerClient() {
        NetworkManager.registerReceiver(NetworkManager.s2c(), SHOCK_REFLEX,
                ShockReflexS2CPacket::receive);
        NetworkManager.registerReceiver(NetworkManager.s2c(), WIRE_SHAPE,
                WireShapeS2CPacket::receive);
    }

    /** A fresh buffer for packet serialization. */
    static FriendlyByteBuf buffer() {
        // Unpooled heap buffer, so nothing has to be released after sending.
        return new FriendlyByteBuf(Unpooled.buffer());
    }
}
