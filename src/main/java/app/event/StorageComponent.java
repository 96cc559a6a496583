package app.event;

/**
 * Stores the service's data; started once initialized.
 */
public final class StorageComponent extends InitializableComponent {
    public StorageComponent(ServiceContext context) {
        super(context);
    }

    @Override
    public final void onInitialize() {
    }

    /**
     * Calls checkInitialized first, so start is meant for an initialized component.
     */
    public final void start() {
        checkInitialized();
    }
}
