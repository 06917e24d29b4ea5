// Stand-in for Forge 1.20.1's net.minecraftforge.eventbus.api.IEventBus: listeners by event type, posting with cancellation.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/**
 * No register(Object) here, unlike Forge's bus.
 */
public interface IEventBus {
    /** Adds a listener; the event type is taken from the lambda's or method reference's parameter. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Adds a listener for an explicitly given event type. */
    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    /** Posts an event to every listener of its type or a super type; returns true if it was canceled. */
    boolean post(Event event);
}
