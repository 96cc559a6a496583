/*
 * Wraps Google Mobile Ads load callbacks as suspend functions that each resume exactly once with
 * an AdmobEntity. On success the entity holds the ad, true and the load time in milliseconds. On
 * failure it holds null, false and 0. All loads use LionApp.app as the Android context. The
 * interstitial and app-open loads are started on the main dispatcher, while the native load runs
 * on whatever thread the caller is using.
 */
package com.project.zz.lion.admob

import android.annotation.SuppressLint
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.project.zz.lion.LionApp
import com.project.zz.lion.entity.AdmobEntity
import com.project.zz.lion.entity.AdmobPosition
import com.project.zz.lion.entity.AdmobUnit
import com.project.zz.lion.remote.LionRemoteManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object AdmobLoadHelper {

    /**
     * Builds an AdLoader for the unit's admobId and suspends until the native listener or the
     * failure callback resumes the continuation. Nothing here switches dispatcher, so the caller
     * decides which thread the load starts on.
     */
    suspend fun loadNative(position: AdmobPosition, admobUnit: AdmobUnit) = suspendCancellableCoroutine<AdmobEntity> { continuation ->
        LionApp.app.run {
            // The trailing empty lambda is the onCancellation handler. If the awaiting coroutine
            // was already cancelled, the loaded ad is discarded there and nothing else is done
            // with it.
            val onNativeAdLoadedListener =
                NativeAd.OnNativeAdLoadedListener { nativeAd ->
                    continuation.resume(
                        AdmobEntity(
                            admobUnit,
                            nativeAd,
                            true,
                            System.currentTimeMillis()
                        )
                    ) { }
                }
            // This listener stays attached to the loaded ad. Impression, close and click events
            // that happen later are therefore forwarded to the given position, long after the
            // continuation has been resumed.
            val adListener = object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    // Failure events are named per format: native failures log here and
                    // interstitial failures log "ad_xp_fail".
                    LionRemoteManager.addFirebaseEvent("ad_ys_fail", null)
                    continuation.resume(AdmobEntity(admobUnit, null, false, 0)) { }
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    position.onAdImpression()
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    position.onClose()
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    position.addClick()
                }
            }
            AdLoader.Builder(this, admobUnit.admobId).forNativeAd(onNativeAdLoadedListener).withAdListener(adListener).build()
                .loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * The load is launched in GlobalScope on Dispatchers.Main. That job is not a child of the
     * caller, so cancelling the caller does not stop the SDK request. A late callback is then
     * swallowed by the empty onCancellation lambda.
     */
    suspend fun loadInterstitial(admobUnit: AdmobUnit) = suspendCancellableCoroutine<AdmobEntity> { continuation ->
        GlobalScope.launch(Dispatchers.Main) {
            LionApp.app.run {
                InterstitialAd.load(this,
                    admobUnit.admobId,
                    AdRequest.Builder().build(),
                    object : InterstitialAdLoadCallback() {
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            super.onAdFailedToLoad(loadAdError)
                            LionRemoteManager.addFirebaseEvent("ad_xp_fail", null)
                            continuation.resume(AdmobEntity(admobUnit, null, false, 0)) { }
                        }

                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            super.onAdLoaded(interstitialAd)
                            continuation.resume(
                                AdmobEntity(
                                    admobUnit,
                                    interstitialAd,
                                    true,
                                    System.currentTimeMillis()
                                )
                            ) { }
                        }
                    })
            }
        }
    }

    /**
     * Uses the same GlobalScope and main-dispatcher pattern as the interstitial load. Unlike the
     * native and interstitial paths, a failure here resumes with the failed entity without logging
     * any Firebase event.
     */
    @SuppressLint("MissingPermission")
    suspend fun loadOPEN(admobUnit: AdmobUnit) = suspendCancellableCoroutine<AdmobEntity> { continuation ->
        GlobalScope.launch(Dispatchers.Main) {
            LionApp.app.run {
                // The callback is declared before assignment so it can be passed into
                // AppOpenAd.load once the request has also been built.
                val loadCallback: AppOpenAd.AppOpenAdLoadCallback
                val request: AdRequest = AdRequest.Builder().build()
                loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        super.onAdLoaded(ad)
                        continuation.resume(
                            AdmobEntity(
                                admobUnit,
                                ad,
                                true,
                                System.currentTimeMillis()
                            )
                        ) { }
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        continuation.resume(AdmobEntity(admobUnit, null, false, 0)) { }
                    }
                }

                AppOpenAd.load(this, admobUnit.admobId, request, loadCallback)
            }
        }
    }
}
