// Stand-in for Minecraft 1.20.1's net.minecraft.network.PacketListener: a packet listener (a type only).
package net.minecraft.network;

/**
 * Empty, unlike Minecraft's interface, which declares listener methods.
 */
public interface PacketListener {
}
