package config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The trace level; INSTANCE holds the one in force.
 */
public final class Tracing {
    /**
     * The level starts at zero, which check treats as off.
     */
    public static final AtomicReference<Tracing> INSTANCE = new AtomicReference<>(new Tracing(0));

    private final int traceLevel;

    public Tracing(int traceLevel) {
        this.traceLevel = traceLevel;
    }

    public final int getTraceLevel() {
        return traceLevel;
    }

    /** Whether tracing is on: the level in force is above zero. */
    public static boolean check() {
        // Zero or any negative level counts as off.
        return INSTANCE.get().traceLevel > 0;
    }
}
