// Stand-in for the VPN core's traffic statistics (not served): the type ShadowsocksConnection.Callback.trafficUpdated hands over; the stand-in tunnel counts no traffic.
package aidl;

public final class TrafficStats {
}
