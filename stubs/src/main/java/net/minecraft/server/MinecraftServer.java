// Stand-in for Minecraft 1.20.1's net.minecraft.server.MinecraftServer: the server holding the levels.
package net.minecraft.server;

public class MinecraftServer {
}
