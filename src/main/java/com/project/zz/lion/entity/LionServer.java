/*
 * One VPN server entry: city name and code, address, ports, password, protocol, pool name, ping
 * result and weight. sameServer decides whether two entries count as the same server, and showIcon
 * turns the city code into a drawable resource id. The other members are plain accessors, and each
 * reference setter rejects null.
 */
package com.project.zz.lion.entity;

import com.project.zz.lion.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Locale;

public final class LionServer {
    private String cityName = "";
    private String cityCode = "";
    private String vpnIp = "";
    /**
     * A mutable list that getPorts returns directly, so callers can change this server's ports in
     * place.
     */
    private ArrayList<Integer> ports = new ArrayList<>();
    private String vpnPwd = "";
    private String vpnProtocol = "";
    /**
     * Defaults to "local" rather than "". It keeps that value until setVpnPool replaces it.
     */
    private String vpnPool = "local";
    /**
     * False until setPingSuccess(true) is called. Nothing in this class sets it.
     */
    private boolean pingSuccess;
    /**
     * Defaults to 1.0, and sameServer compares it exactly.
     */
    private double vpnWeight = 1.0d;

    @Override
    public String toString() {
        // Omits the password, ports, protocol and city code. Only the name, address, weight and
        // pool appear in logs.
        return "(cityName='" + this.cityName + "', vpnIp='" + this.vpnIp + "', vpnWeight=" + this.vpnWeight + ", vpnPool=" + this.vpnPool + ')';
    }

    public final String getCityCode() {
        return this.cityCode;
    }

    public final String getCityName() {
        return this.cityName;
    }

    public final boolean getPingSuccess() {
        return this.pingSuccess;
    }

    public final ArrayList<Integer> getPorts() {
        return this.ports;
    }

    public final String getVpnIp() {
        return this.vpnIp;
    }

    public final String getVpnPool() {
        return this.vpnPool;
    }

    public final String getVpnProtocol() {
        return this.vpnProtocol;
    }

    public final String getVpnPwd() {
        return this.vpnPwd;
    }

    public final double getVpnWeight() {
        return this.vpnWeight;
    }

    /**
     * Returns false for null. Otherwise two entries match only when the address, the city name and
     * the weight are all equal. Ports, password, protocol, pool and city code are ignored, so
     * entries that differ only in those count as the same server.
     */
    public final boolean sameServer(LionServer server) {
        if (server == null) {
            return false;
        }
        // Intrinsics.areEqual is a null-tolerant equals. The weights use exact double ==, so 1.0
        // and 1.0000001 do not match, and a NaN weight never equals anything, not even itself.
        return Intrinsics.areEqual(this.vpnIp, server.vpnIp) && Intrinsics.areEqual(this.cityName, server.cityName) && this.vpnWeight == server.vpnWeight;
    }

    public final void setCityCode(String cityCode) {
        Intrinsics.checkNotNullParameter(cityCode, "<set-?>");
        this.cityCode = cityCode;
    }

    public final void setCityName(String cityName) {
        Intrinsics.checkNotNullParameter(cityName, "<set-?>");
        this.cityName = cityName;
    }

    public final void setPingSuccess(boolean pingSuccess) {
        this.pingSuccess = pingSuccess;
    }

    public final void setPorts(ArrayList<Integer> ports) {
        Intrinsics.checkNotNullParameter(ports, "<set-?>");
        this.ports = ports;
    }

    public final void setVpnIp(String vpnIp) {
        Intrinsics.checkNotNullParameter(vpnIp, "<set-?>");
        this.vpnIp = vpnIp;
    }

    public final void setVpnPool(String vpnPool) {
        Intrinsics.checkNotNullParameter(vpnPool, "<set-?>");
        this.vpnPool = vpnPool;
    }

    public final void setVpnProtocol(String vpnProtocol) {
        Intrinsics.checkNotNullParameter(vpnProtocol, "<set-?>");
        this.vpnProtocol = vpnProtocol;
    }

    public final void setVpnPwd(String vpnPwd) {
        Intrinsics.checkNotNullParameter(vpnPwd, "<set-?>");
        this.vpnPwd = vpnPwd;
    }

    public final void setVpnWeight(double vpnWeight) {
        this.vpnWeight = vpnWeight;
    }

    /**
     * Lowercases the city code, then picks the icon by switching on its hashCode. Each case also
     * checks equals, because different strings can share a hash. Codes not listed here, including
     * an empty code, fall through to the unknown icon.
     */
    public final int showIcon() {
        // Locale.ROOT keeps the lowercasing the same on every device locale. A locale such as
        // Turkish would otherwise turn "I" into a dotless i and miss a case.
        String lowerCase = this.cityCode.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        switch (lowerCase.hashCode()) {
            // Worked example: "AU" lowercases to "au", and its hashCode is 97*31+117 = 3124, so
            // this case is taken and equals confirms the match.
            case 3124:
                if (lowerCase.equals("au")) {
                    return R.mipmap.au_vpn;
                }
                break;
            case 3166:
                if (lowerCase.equals("ca")) {
                    return R.mipmap.ca_vpn;
                }
                break;
            case 3201:
                if (lowerCase.equals("de")) {
                    // The code "de" returns the ge_vpn resource, not a resource named after "de".
                    return R.mipmap.ge_vpn;
                }
                break;
            case 3241:
                if (lowerCase.equals("en")) {
                    return R.mipmap.en_vpn;
                }
                break;
            case 3276:
                if (lowerCase.equals("fr")) {
                    return R.mipmap.fr_vpn;
                }
                break;
            case 3398:
                if (lowerCase.equals("jp")) {
                    return R.mipmap.jp_vpn;
                }
                break;
            case 3742:
                if (lowerCase.equals("us")) {
                    return R.mipmap.us_vpn;
                }
                break;
            case 3135580:
                if (lowerCase.equals("fast")) {
                    return R.mipmap.fast_vpn;
                }
                break;
            case 3530377:
                if (lowerCase.equals("sina")) {
                    return R.mipmap.sina_vpn;
                }
                break;
        }
        // Reached for any code not listed, and for a hash match whose equals check fails.
        return R.mipmap.unknown_vpn;
    }
}
