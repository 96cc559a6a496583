package app.event;

/**
 * Follows the device's power state.
 */
public final class PowerComponent extends InitializableComponent {
    public PowerComponent(ServiceContext context) {
        super(context);
    }

    /**
     * Initialization needs no work of its own for this component.
     */
    @Override
    public final void onInitialize() {
    }
}
