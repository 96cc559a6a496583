// Stand-in for the VPN core's network helper (not served): hands out the system ConnectivityManager of the app given to AppLauncher.setup.
package network;

import android.content.Context;
import android.net.ConnectivityManager;

import launcher.AppLauncher;

public final class ConnectivityHelper {
    public static final ConnectivityHelper instance = new ConnectivityHelper();

    private ConnectivityHelper() {
    }

    public ConnectivityManager connectivityManager() {
        return (ConnectivityManager) AppLauncher.instance.app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
