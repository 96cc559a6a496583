// Stand-in for the Google Mobile Ads SDK: the error a failed load reports.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    /**
     * Cause and responseInfo are dropped in this stub; the SDK returns them from getCause and
     * getResponseInfo.
     */
    public LoadAdError(int code, String message, String domain, AdError cause, ResponseInfo responseInfo) {
        super(code, message, domain);
    }
}
