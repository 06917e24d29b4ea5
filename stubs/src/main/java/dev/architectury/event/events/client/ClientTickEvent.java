// Stand-in for Architectury's dev.architectury.event.events.client.ClientTickEvent: client ticks, before and after.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import net.minecraft.client.Minecraft;

/**
 * Lacks Architectury's client level tick events.
 */
public interface ClientTickEvent<T> {
    Event<Client> CLIENT_PRE = new Event<>(Client.class);
    Event<Client> CLIENT_POST = new Event<>(Client.class);

    void tick(T instance);

    @FunctionalInterface
    interface Client extends ClientTickEvent<Minecraft> { }
}
