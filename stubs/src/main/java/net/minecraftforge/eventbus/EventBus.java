// Stand-in for Forge 1.20.1's net.minecraftforge.eventbus.EventBus: the bus implementation behind IEventBus.
package net.minecraftforge.eventbus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> action, boolean receiveCanceled) { }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        addListener(eventType(listener), listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        // Never set to receive canceled events, so listeners after one that cancels never run;
        // Forge lets a listener ask for them.
        listeners.add(new Listener(type, e -> listener.accept((T) e), false));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (Listener l : copy) {
            if (!l.type().isInstance(event))
                continue;
            if (event.isCanceled() && !l.receiveCanceled())
                continue;
            l.action().accept(event);
        }
        return event.isCanceled();
    }

    /**
     * The event class of a listener: named in the generic interface of a class implementing
     * Consumer directly, else (lambdas and method references) read from the caller's bytecode by
     * {@link LambdaTypes}.
     */
    @SuppressWarnings("unchecked")
    static <T extends Event> Class<T> eventType(Consumer<T> listener) {
        Class<?> lambdaClass = listener.getClass();
        // A class implementing Consumer<Foo> directly names Foo in its generic interfaces.
        for (java.lang.reflect.Type t : lambdaClass.getGenericInterfaces()) {
            if (t instanceof java.lang.reflect.ParameterizedType p && p.getRawType() == Consumer.class
                    && p.getActualTypeArguments()[0] instanceof Class<?> c && Event.class.isAssignableFrom(c))
                return (Class<T>) c;
        }
        Class<?> found = LambdaTypes.parameterOf(listener);
        if (found != null && Event.class.isAssignableFrom(found))
            return (Class<T>) found;
        throw new IllegalArgumentException("Cannot tell the event type of listener " + listener
                + "; use addListener(Class, Consumer)");
    }
}
