package app.event;

/**
 * Receives the service's answer to a call.
 */
public interface ResultCallback {
}
