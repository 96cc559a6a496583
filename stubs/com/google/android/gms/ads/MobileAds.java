// Stand-in for the Google Mobile Ads SDK (play-services-ads; the app's ad network cannot be reached here): SDK start-up.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /** The stand-in needs no start-up: its loads answer with or without it, as the real SDK's do. */
    public static void initialize(Context context) {
    }
}
