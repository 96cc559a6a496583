package app.event;

/** Base implementation of a feature that has a deferred initialization. */
public abstract class InitializableComponent extends BaseComponent {
    public boolean initialized;

    /**
     * Simple constructor.
     *
     * @param context the context to attach to
     */
    public InitializableComponent(ServiceContext context) {
        super(context);
        // Every created component raises this count. ServiceStartupTask compares it with
        // initializedComponents to detect components that were never initialized.
        this.context.createdComponents++;
    }

    /**
     * Checks that the instance has been initialized.
     *
     * @throws IllegalStateException if not initialized
     */
    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    /**
     * Initializes this component.
     *
     * @throws IllegalStateException if the feature is already initialized.
     */
    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }

        // The flag and the count change only after onInitialize returns. If it throws, the
        // component stays uninitialized and initialize may be called again.
        onInitialize();
        context.initializedComponents++;
        initialized = true;
    }

    /**
     * Performs the component's own initialization; called once from {@link #initialize()}.
     */
    public abstract void onInitialize();
}
