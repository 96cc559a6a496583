package app.event;

/**
 * Hands the started service's work on.
 */
public final class Dispatcher {
    /**
     * The context of the service whose work this dispatcher hands on.
     */
    public final ServiceContext context;

    public Dispatcher(ServiceContext context) {
        this.context = context;
    }
}
