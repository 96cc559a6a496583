package app.event;

/**
 * Gives a configuration value on each call.
 */
public interface ValueSupplier {
    /**
     * Called afresh each time, so a later call can see a changed configuration.
     */
    Object getValue();
}
