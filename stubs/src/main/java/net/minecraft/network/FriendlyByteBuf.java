// Stand-in for Minecraft 1.20.1's net.minecraft.network.FriendlyByteBuf: a Netty ByteBuf with game read/write helpers, delegating to a wrapped buffer.
package net.minecraft.network;

public class FriendlyByteBuf {
}
