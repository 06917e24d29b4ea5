// Stand-in for Forge 1.20.1's net.minecraftforge.event.server.ServerStoppingEvent: posted when the server begins to stop.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class ServerStoppingEvent extends Event {
    private final MinecraftServer server;

    public ServerStoppingEvent(MinecraftServer server) { this.server = server; }
}
