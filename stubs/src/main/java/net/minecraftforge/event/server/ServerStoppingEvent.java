// Stand-in for Forge 1.20.1's net.minecraftforge.event.server.ServerStoppingEvent: posted when the server begins to stop.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

/**
 * No getServer here, unlike Forge's, whose event carries the server.
 */
public class ServerStoppingEvent extends Event {
}
