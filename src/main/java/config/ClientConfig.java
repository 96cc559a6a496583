/*
 * Immutable pair of a long value and a sample rate. The shared AtomicReference starts with both at
 * zero, and the config in force changes only by swapping in a whole new object.
 */
package config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The client's configuration values; INSTANCE holds the ones in force.
 */
public final class ClientConfig {
    /**
     * Readers call get() each time, so a set() here is seen on their next read.
     */
    public static final AtomicReference<ClientConfig> INSTANCE = new AtomicReference<>(new ClientConfig(0L, 0d));

    private final long longValue;
    private final double sampleRate;

    public ClientConfig(long longValue, double sampleRate) {
        this.longValue = longValue;
        this.sampleRate = sampleRate;
    }

    public final long longValue() {
        return longValue;
    }

    public final double getSampleRate() {
        return sampleRate;
    }
}
