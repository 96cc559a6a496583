package app.event;

/**
 * A component that adds nothing to its base.
 */
public final class SecondaryComponent extends BaseComponent {

    /**
     * Creates a new instance attached to the provided context.
     *
     * @param context the context to attach to
     */
    public SecondaryComponent(ServiceContext context) {
        // This is not an InitializableComponent, so it needs no initialize call before use.
        super(context);
    }
}
