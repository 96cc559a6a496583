package app.event;

/**
 * A part of the service, attached to the host that holds it.
 */
public abstract class BaseServiceComponent {
    /**
     * The host this component belongs to, fixed at construction.
     */
    public final ComponentHost context;

    public BaseServiceComponent(ComponentHost context) {
        this.context = context;
    }

    /** Throws unless the caller runs on this component's thread. */
    public abstract void checkThread();
}
