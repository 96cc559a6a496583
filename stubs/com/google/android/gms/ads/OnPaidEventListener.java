// Stand-in for the Google Mobile Ads SDK: hears the paid event an ad reports with its impression.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
