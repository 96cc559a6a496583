package shared;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The registered service value; INSTANCE holds the one in force.
 */
public final class ServiceRegistry {
    /**
     * Starts as a registry with a null value, so reads before any set see null.
     */
    public static final AtomicReference<ServiceRegistry> INSTANCE = new AtomicReference<>(new ServiceRegistry(null));

    private final Object value;

    public ServiceRegistry(Object value) {
        this.value = value;
    }

    public final Object getValue() {
        return value;
    }
}
