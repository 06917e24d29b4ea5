// Stand-in for Architectury's dev.architectury.event.EventFactory: makes events.
package dev.architectury.event;

public final class EventFactory {
    private EventFactory() {}

    public static <T> Event<T> createLoop(Class<T> type) { return new Event<>(type); }

    public static <T> Event<T> createEventResult(Class<T> type) { return new Event<>(type); }
}
