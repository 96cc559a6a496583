// Stand-in for the VPN core's tunnel control (not served): starts the stored profile (Settings.store "profileId") and stops it, reporting each state through ShadowsocksService.
package tunnel;

import aidl.ShadowsocksService;
import com.github.shadowsocks.database.PrivateDatabase;
import com.github.shadowsocks.database.Profile;
import preference.Settings;
import state.TunnelState;

public final class Tunnel {
    private Tunnel() {
    }

    /** Reports Connecting then Connected for the stored profile. */
    public static void startService() {
        // Reports Connected immediately without opening a connection, unlike the real tunnel.
        Profile profile = PrivateDatabase.profileDao.getById(Settings.store.getLong("profileId", 0L));
        ShadowsocksService.instance.report(TunnelState.Connecting, profile.name, null);
        ShadowsocksService.instance.report(TunnelState.Connected, profile.name, null);
    }

    public static void stopService() {
        ShadowsocksService.instance.report(TunnelState.Stopped, null, null);
    }
}
