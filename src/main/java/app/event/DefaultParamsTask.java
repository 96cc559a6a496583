/*
 * Sends a bundle of default event parameters to the client's bound event service, passing the
 * result callback along; when the service is not bound or the remote call throws RemoteException,
 * it logs a warning and the parameters are dropped.
 */
package app.event;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

public final class DefaultParamsTask implements Runnable {

    public final EventServiceClient client;

    public final ResultCallback callback;
    public final Bundle params;

    @Override
    public final void run() {
        IEventService eventService = client.service;
        // The service reference is read once into a local, so the null check and the call use the
        // same instance.
        if (eventService == null) {
            client.context.getLogger().warning.log("Failed to send default event parameters to service");
            return;
        }

        try {
            // The service interface declares no checked exceptions; this keeps the handler below valid
            if (false) {
                throw (RemoteException) null;
            }
            Preconditions.checkNotNull(callback);
            eventService.sendDefaultParameters(params, callback);
        } catch (RemoteException e) {
            client.context.getLogger().warning.log("Failed to send default event parameters to service", e);
            return;
        }
    }
    public DefaultParamsTask(
            EventServiceClient client, ResultCallback callback, Bundle bundle) {
        this.client = client;
        this.callback = callback;
        this.params = bundle;
    }
}
