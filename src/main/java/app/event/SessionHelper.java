/*
 * Holds the shared service context, fixed at construction.
 */
package app.event;

/**
 * Keeps the service's sessions.
 */
public final class SessionHelper {
    public final ServiceContext context;

    public SessionHelper(ServiceContext context) {
        this.context = context;
    }
}
