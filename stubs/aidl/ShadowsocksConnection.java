// Stand-in for the VPN core's service connection (not served): binds a callback to the in-process ShadowsocksService until disconnect.
package aidl;

import android.content.Context;

import state.TunnelState;

public final class ShadowsocksConnection {
    public interface Callback {
        void stateChanged(TunnelState state, String profileName, String msg);

        void trafficUpdated(long profileId, TrafficStats stats);

        void trafficPersisted(long profileId);

        void onServiceConnected(ShadowsocksService service);

        void onServiceDisconnected();

        void onBinderDied();
    }

    private Callback callback;

    /** Binds the callback; onServiceConnected follows on the main thread. A bound connection stays as it is. */
    public void connect(Context context, Callback callback) {
        if (this.callback != null) return;
        this.callback = callback;
        ShadowsocksService.instance.bind(callback);
    }

    public void disconnect(Context context) {
        if (callback == null) return;
        ShadowsocksService.instance.unbind(callback);
        callback = null;
    }
}
