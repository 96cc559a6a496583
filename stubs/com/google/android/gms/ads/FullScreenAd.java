// Stand-in for the Google Mobile Ads SDK (the stand-in's own part, no SDK class): answers loads on the main thread and
// shows the full-screen ads AppOpenAd and InterstitialAd.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;
import java.util.function.Consumer;

public abstract class FullScreenAd {
    private final ResponseInfo responseInfo = new ResponseInfo(UUID.randomUUID().toString());
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    /** On the main thread: loaded for a non-empty unit id, else a LoadAdError (code 1, invalid request). */
    protected static void answerLoad(String adUnitId, Consumer<LoadAdError> failed, Runnable loaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                failed.accept(new LoadAdError(1, "Invalid request: the ad unit ID is empty.",
                        "com.google.android.gms.ads", null, null));
            } else {
                loaded.run();
            }
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** On the main thread: shown, impression, one paid event, then dismissed. */
    public void show(Activity activity) {
        // Ignores the activity and draws nothing; unlike the SDK, it dismisses at once, not when
        // the user closes the ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (onPaidEventListener != null) onPaidEventListener.onPaidEvent(AdValue.forPaidEvent());
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
