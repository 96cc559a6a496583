// Stand-in for the VPN core's tunnel service (not served): the in-process service that ShadowsocksConnection binds to; it reports the tunnel's state to every bound callback on the main thread.
package aidl;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import state.TunnelState;

public final class ShadowsocksService {
    public static final ShadowsocksService instance = new ShadowsocksService();

    private final Set<ShadowsocksConnection.Callback> callbacks = new CopyOnWriteArraySet<>();

    private ShadowsocksService() {
    }

    void bind(ShadowsocksConnection.Callback callback) {
        if (callbacks.add(callback)) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onServiceConnected(this));
        }
    }

    void unbind(ShadowsocksConnection.Callback callback) {
        callbacks.remove(callback);
    }

    /** Posts the state to the main thread, where every callback bound then hears it. */
    public void report(TunnelState state, String profileName, String msg) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ShadowsocksConnection.Callback callback : callbacks) {
                callback.stateChanged(state, profileName, msg);
            }
        });
    }
}
