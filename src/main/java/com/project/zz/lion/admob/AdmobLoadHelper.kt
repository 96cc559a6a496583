package com.project.zz.lion.admob

import android.annotation.SuppressLint
import android.os.RemoteException
import b5.NativeAd
import com.project.zz.lion.LionApp
import com.project.zz.lion.entity.AdmobEntity
import com.project.zz.lion.entity.AdmobPosition
import com.project.zz.lion.entity.AdmobUnit
import com.project.zz.lion.remote.LionRemoteManager
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import n4.AdListener
import n4.AdLoader
import n4.AdRequest
import n4.LoadAdError
import n5.Preconditions
import p4.AppOpenAd
import u4.c3_2
import u4.d3_2
import u4.g0_2
import u4.j_2
import u4.p_2
import u4.u3_2
import v5.g30
import v5.tw
import v5.yt
import x4.InterstitialAd
import x4.InterstitialAdLoadCallback

object AdmobLoadHelper {

    /**
     * Suspends until the native ad loads or fails; the result always carries the unit, and the
     * timestamp is only set on success.
     */
    suspend fun loadYS(position: AdmobPosition, admobUnit: AdmobUnit) = suspendCancellableCoroutine<AdmobEntity> { continuation ->
        LionApp.app.run {
            val id = admobUnit.admobId
            // Builds the native ad loader directly on the SDK's internal client
            Preconditions.checkNotNull(this, "context cannot be null")
            val clientFactory = p_2.f.b
            val adapterCreator = yt()
            Objects.requireNonNull(clientFactory)
            val adLoaderBuilder =
                j_2(clientFactory, this, id, adapterCreator).d(this, false) as g0_2
            val onNativeAdLoadedListenerNew =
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
            val adListenerNew = object : AdListener() {
                override fun onAdFailedToLoad(p0: LoadAdError) {
                    super.onAdFailedToLoad(p0)
                    LionRemoteManager.addFirebaseEvent("ad_ys_fail", null)
                    // A failed load resumes with a null ad, false and a zero timestamp instead of
                    // throwing, so callers must check the flag rather than catch.
                    continuation.resume(AdmobEntity(admobUnit, null, false, 0)) { }
                }

                // Impression, close and click events keep reporting to the position after the
                // coroutine has resumed, for as long as the ad lives.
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
            // Each registration is wrapped on its own, so a RemoteException from one still lets
            // the other listener and the load proceed.
            try {
                adLoaderBuilder.d2(tw(onNativeAdLoadedListenerNew))
            } catch (e: RemoteException) {
                g30.g(5)
            }
            try {
                adLoaderBuilder.f3(u3_2(adListenerNew))
            } catch (e: RemoteException) {
                g30.g(5)
            }
            val builderZZ: AdLoader = try {
                // If building the loader fails, an AdLoader over a fallback builder is used
                // instead, so loadAd below still runs and the failure surfaces through the
                // listener rather than as an exception.
                AdLoader(this, adLoaderBuilder.c())
            } catch (e: RemoteException) {
                g30.g(6)
                val fallbackBuilder = d3_2()
                AdLoader((this), c3_2(fallbackBuilder))
            }
            builderZZ.loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * Cancelling the caller does not cancel the launched job, so the load still runs and its later
     * resume is ignored.
     */
    suspend fun loadXP(admobUnit: AdmobUnit) = suspendCancellableCoroutine<AdmobEntity> { continuation ->
        GlobalScope.launch(Dispatchers.Main) {
            LionApp.app.run {
                val id = admobUnit.admobId

                InterstitialAd.load(this,
                    id,
                    AdRequest.Builder().build(),
                    object : InterstitialAdLoadCallback() {
                        override fun onAdFailedToLoad(p0: LoadAdError) {
                            super.onAdFailedToLoad(p0)
                            LionRemoteManager.addFirebaseEvent("ad_xp_fail", null)
                            continuation.resume(AdmobEntity(admobUnit, null, false, 0)) { }
                        }

                        override fun onAdLoaded(p0: InterstitialAd) {
                            super.onAdLoaded(p0)
                            continuation.resume(
                                AdmobEntity(
                                    admobUnit,
                                    p0,
                                    true,
                                    System.currentTimeMillis()
                                )
                            ) { }
                        }
                    })
            }
        }
    }

    @SuppressLint("MissingPermission")
    suspend fun loadOPEN(admobUnit: AdmobUnit) = suspendCancellableCoroutine<AdmobEntity> { continuation ->
        GlobalScope.launch(Dispatchers.Main) {
            LionApp.app.run {
                val id = admobUnit.admobId
                val googleAds: AppOpenAd.AppOpenAdLoadCallback
                // One request is built per call; each load uses a fresh request.
                val request: AdRequest = AdRequest.Builder().build()
                googleAds = object : AppOpenAd.AppOpenAdLoadCallback() {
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

                    // Unlike the other loaders, an app-open failure logs no event; it only resumes
                    // with an unloaded entity.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        continuation.resume(AdmobEntity(admobUnit, null, false, 0)) { }
                    }
                }

                AppOpenAd.load(this, id, request, googleAds)
            }
        }
    }
}
