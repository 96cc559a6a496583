package app.event;

/**
 * Describes the service that the host runs.
 */
public interface ServiceInfo {
}
