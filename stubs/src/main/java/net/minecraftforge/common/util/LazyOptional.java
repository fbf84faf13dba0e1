// Stand-in for the host, not the real source.
package net.minecraftforge.common.util;

import java.util.function.Supplier;

public final class LazyOptional<T> {
    private static final LazyOptional<Object> EMPTY = new LazyOptional<>(() -> null);
    private final Supplier<T> supplier;

    private LazyOptional(Supplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return new LazyOptional<>(supplier); }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    /**
     * Re-runs the supplier every call; Forge's caches the first result.
     */
    public T orElse(T other) {
        T value = supplier.get();
        return value != null ? value : other;
    }
}
