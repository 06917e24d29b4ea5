// Stand-in for Forge 1.20.1's net.minecraftforge.common.util.LazyOptional: a lazily made, invalidatable value.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private Supplier<? extends T> supplier;
    private T value;
    private boolean valid = true;

    private LazyOptional(Supplier<? extends T> supplier) {
        this.supplier = supplier;
        if (supplier == null) valid = false;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    private T get() {
        if (!valid) return null;
        if (value == null && supplier != null) value = supplier.get();
        return value;
    }

    /**
     * Gives a java.util.Optional here, whereas Forge's map gives another LazyOptional that stays
     * lazy.
     */
    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) {
        T v = get();
        return v == null ? Optional.empty() : Optional.ofNullable(mapper.apply(v));
    }

    public T orElse(T other) {
        T v = get();
        return v != null ? v : other;
    }

    public T orElseThrow() {
        T v = get();
        if (v == null) throw new IllegalStateException("LazyOptional is empty or invalidated");
        return v;
    }

    /**
     * Only drops the value here, while Forge's invalidate also calls the listeners added with
     * addListener.
     */
    public void invalidate() {
        if (this == EMPTY) return;
        valid = false;
        value = null;
        supplier = null;
    }
}
