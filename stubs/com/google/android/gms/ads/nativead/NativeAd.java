// Stand-in for the Google Mobile Ads SDK: a loaded native ad; its headline is the fixed text "Ad" and it has no body,
// call to action, icon or media. It reports its impression and one paid event once it is set on a NativeAdView.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.UUID;

public final class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    private final AdListener adListener;
    private final ResponseInfo responseInfo = new ResponseInfo(UUID.randomUUID().toString());
    private OnPaidEventListener onPaidEventListener;
    private boolean impressionRecorded;

    public NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public MediaContent getMediaContent() {
        return null;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    /** On the main thread, once per ad: the impression, then one paid event. */
    void recordImpression() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (impressionRecorded) return;
            impressionRecorded = true;
            if (adListener != null) adListener.onAdImpression();
            if (onPaidEventListener != null) onPaidEventListener.onPaidEvent(AdValue.forPaidEvent());
        });
    }
}
