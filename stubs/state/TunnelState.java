// Stand-in for the VPN core's tunnel state (not served): the states the tunnel reports to ShadowsocksConnection.Callback.stateChanged.
package state;

public enum TunnelState {
    Connecting, Connected, Stopped
}
