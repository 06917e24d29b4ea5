// Stand-in for Architectury's dev.architectury.event.Event: listeners of one kind, called through an invoker.
package dev.architectury.event;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The invoker calls every listener in registration order. For listeners returning an
 * {@link EventResult}, the first result that interrupts further evaluation is returned and the
 * rest are skipped; otherwise {@link EventResult#pass()} is returned.
 */
public class Event<T> {
    private final Class<T> type;
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    public Event(Class<T> type) {
        this.type = type;
        this.invoker = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new Handler()));
    }

    public T invoker() { return invoker; }

    /**
     * Listeners can only be added here; Architectury's Event also has unregister, isRegistered and
     * clearListeners.
     */
    public void register(T listener) { listeners.add(listener); }

    private final class Handler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                return switch (method.getName()) {
                    case "hashCode" -> System.identityHashCode(proxy);
                    case "equals" -> proxy == args[0];
                    default -> "Event invoker of " + type.getName();
                };
            }
            if (method.isDefault())
                return InvocationHandler.invokeDefault(proxy, method, args);
            boolean result = method.getReturnType() == EventResult.class;
            for (T listener : listeners) {
                Object r;
                try {
                    method.setAccessible(true);
                    r = method.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (result && r instanceof EventResult er && er.interruptsFurtherEvaluation())
                    return er;
            }
            return result ? EventResult.pass() : null;
        }
    }
}
