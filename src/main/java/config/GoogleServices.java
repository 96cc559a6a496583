package config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The Google services setting; INSTANCE holds the one in force.
 */
public final class GoogleServices {
    /**
     * Starts out holding null; replace the whole object to change the value.
     */
    public static final AtomicReference<GoogleServices> INSTANCE = new AtomicReference<>(new GoogleServices(null));

    private final Object value;

    public GoogleServices(Object value) {
        this.value = value;
    }

    public final Object value() {
        return value;
    }
}
