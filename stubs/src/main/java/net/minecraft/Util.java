// Stand-in for the host, not the real source.
package net.minecraft;

import java.util.function.LongSupplier;

public final class Util {
    /** The clock; the stand-in's client may replace it to drive time in a run. */
    public static LongSupplier timeSource = () -> System.nanoTime() / 1_000_000L;

    private Util() {
    }

    public static long m_137550_() { return timeSource.getAsLong(); }
}
