// Stand-in for Forge 1.20.1's net.minecraftforge.server.ServerLifecycleHooks: the running server, if any.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() { return currentServer; }

    /** Set by the launcher when a server starts and cleared when it stops. */
    public static void setCurrentServer(MinecraftServer server) { currentServer = server; }
}
