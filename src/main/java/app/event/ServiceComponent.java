package app.event;

/**
 * Component whose thread check delegates to the context's task runner.
 */
public class ServiceComponent extends BaseServiceComponent {

    /**
     * Creates a new instance attached to the provided context.
     *
     * @param context the context to attach to
     */
    public ServiceComponent(ComponentHost context) {
        super(context);
    }

    /**
     * Checks that the caller runs on the task runner's thread.
     */
    @Override
    public final void checkThread() {
        // The thread rule is whatever the context's task runner enforces. This class adds none of
        // its own.
        context.getTaskRunner().checkThread();
    }
}
