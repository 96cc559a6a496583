package app.event;

/**
 * Receives the service's broadcasts and keeps the time of the first start.
 */
public final class ReceiverComponent extends InitializableComponent {
    /**
     * Holds zero until a first start time is stored.
     */
    public final TimeStore lastTime = new TimeStore();

    public ReceiverComponent(ServiceContext context) {
        super(context);
    }

    @Override
    public final void onInitialize() {
    }
}
