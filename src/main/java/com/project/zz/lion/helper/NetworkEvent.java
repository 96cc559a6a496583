package com.project.zz.lion.helper;

import android.net.ConnectivityManager;
import android.net.Network;

import kotlin.jvm.internal.Intrinsics;

/**
 * A network callback: each time a network becomes available, it asks ServerHelper to fetch the IP
 * again. Losing a network only runs the base handler.
 */
public final class NetworkEvent extends ConnectivityManager.NetworkCallback {
    @Override
    public void onAvailable(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        super.onAvailable(network);
        // Runs after the base handler, once for each network reported available, so several
        // networks mean several requests.
        ServerHelper.INSTANCE.requestIp();
    }

    @Override
    public void onLost(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        super.onLost(network);
    }
}
