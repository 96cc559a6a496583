package app.event;

/**
 * The client side of the connection to the event service.
 */
public abstract class EventServiceClient {
    public final ServiceContext context;
    // The bound service; null while not connected.
    public IEventService service;

    public EventServiceClient(ServiceContext context) {
        this.context = context;
    }

    /**
     * Delegates to the task runner, so it throws off that runner's thread.
     */
    public final void checkThread() {
        context.getTaskRunner().checkThread();
    }

    /**
     * True only while service is set.
     */
    public final boolean isConnected() {
        return service != null;
    }

    public abstract void disconnect();

    public abstract void sendUserProperty(IEventService service, UserAttribute attribute, ResultCallback callback);

    /** Called when a task has handed its work to the service. */
    public abstract void finishTask();
}
