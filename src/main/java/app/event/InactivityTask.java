/*
 * Timed task that, when it fires as inactive, disconnects the event service client if it is still
 * connected.
 */
package app.event;

public final class InactivityTask extends TimedTask {
    public InactivityTask(EventServiceClient client, Scheduler scheduler) {
        super(scheduler);
        this.client = client;
    }

    @Override
    public final void onInactive() {
        // Runs the thread check before the connection state is read.
        client.checkThread();
        if (!client.isConnected()) {
            return;
        }

        client.context.getLogger().info.log("Inactivity, disconnecting from the service");
        client.disconnect();
    }

    public final EventServiceClient client;
}
