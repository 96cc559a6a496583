// Stand-in for the Google Mobile Ads SDK: an error reported by a load or a show.
package com.google.android.gms.ads;

public class AdError {
    /**
     * Drops all three in this stub; the SDK returns them from getCode, getMessage and getDomain.
     */
    public AdError(int code, String message, String domain) {
    }
}
