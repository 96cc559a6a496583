/*
 * Sends or clears a user property on the client's bound event service, then tells the client the
 * task finished; with no bound service the data is logged as discarded and finishTask is not
 * called.
 */
package app.event;

import com.google.android.gms.common.internal.Preconditions;

public final class UserPropertyTask implements Runnable {

    public final EventServiceClient client;
    public final ResultCallback callback;
    public final boolean clearValue;
    public final UserAttribute value;

    @Override
    public final void run() {
        IEventService eventService = client.service;
        if (eventService == null) {
            client.context.getLogger().warning.log("Discarding data. Failed to set user property");
            return;
        }
        // A null callback throws here, before anything is sent.
        Preconditions.checkNotNull(callback);
        // If clearValue, set value to null, otherwise value
        client.sendUserProperty(eventService, clearValue ? null : value, callback);
        client.finishTask();
    }

    public UserPropertyTask(
            EventServiceClient client, ResultCallback callback, boolean clearValue, UserAttribute value) {
        this.client = client;
        this.callback = callback;
        this.clearValue = clearValue;
        this.value = value;
    }
}
