// Stand-in for Forge 1.20.1's net.minecraftforge.event.server.ServerStartedEvent: posted once the server has started.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

/**
 * No getServer here, unlike Forge's, whose event carries the server.
 */
public class ServerStartedEvent extends Event {
}
