package config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The app services setting; INSTANCE holds the one in force.
 */
public final class AppServices {
    /**
     * Starts out holding null; replace the whole object to change the value.
     */
    public static final AtomicReference<AppServices> INSTANCE = new AtomicReference<>(new AppServices(null));

    private final Object value;

    public AppServices(Object value) {
        this.value = value;
    }

    public final Object value() {
        return value;
    }
}
