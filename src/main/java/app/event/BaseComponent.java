package app.event;

/**
 * A part of the service, attached to its context.
 */
public abstract class BaseComponent {
    /**
     * The context this component was created for, fixed at construction.
     */
    public final ServiceContext context;

    public BaseComponent(ServiceContext context) {
        this.context = context;
    }
}
