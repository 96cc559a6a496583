package app.event;

/**
 * The service's configuration.
 */
public final class ServiceConfig {
    /**
     * Null until something assigns it; no constructor here sets it.
     */
    public ServiceInfo info;
}
