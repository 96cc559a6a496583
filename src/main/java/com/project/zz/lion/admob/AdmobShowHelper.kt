/*
 * Shows cached AdMob app-open, interstitial and native ads for an AdmobPosition. Each show method
 * first tries the position's second cache (getCache2), then falls back to getCache, and records
 * the choice in useCache2. That flag is read later by cacheAd, which removes the used entity from
 * the matching cache and calls AdmobHelper.loadAd to refill it. Full-screen ads pass clicks,
 * impressions, shows and closes to the position through a FullScreenContentCallback. Native ads
 * are bound into an inflated NativeAdView and placed in the caller's FrameLayout. Paid events go
 * through uploadAdmob for reporting.
 */
package com.project.zz.lion.admob

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.project.zz.lion.R
import com.project.zz.lion.entity.AdmobEntity
import com.project.zz.lion.entity.AdmobPosition
import com.project.zz.lion.helper.ServerHelper
import com.project.zz.lion.helper.TbaHelper
import com.project.zz.lion.remote.LionRemoteManager
import com.project.zz.lion.utils.LionLogUtil
import com.project.zz.lion.utils.PreUtil

/**
 * Stateless singleton. All cache state and counters live on the AdmobPosition passed in.
 */
object AdmobShowHelper {

    /**
     * Registers the layout's asset views on the NativeAdView and hides those whose asset the ad
     * lacks. If AdmobHelper.admobConfig is null, the enabled flag on each filled asset view falls
     * back to false.
     */
    private fun addNativeView(view: NativeAdView, nativeAd: NativeAd) {
        // Held in a local because it is only registered as the headline view when the ad has a
        // headline.
        val headlineView = view.findViewById<TextView>(R.id.ad_title)
        view.mediaView = view.findViewById<MediaView>(R.id.ad_media)
        view.callToActionView = view.findViewById<View>(R.id.ad_action)
        view.bodyView = view.findViewById<View>(R.id.ad_content)
        view.iconView = view.findViewById<View>(R.id.ad_icon)

        // INVISIBLE rather than GONE, so the missing asset keeps its space in the layout.
        if (nativeAd.callToAction == null) {
            view.callToActionView?.visibility = View.INVISIBLE
        } else {
            view.callToActionView?.visibility = View.VISIBLE
            (view.callToActionView as Button).text = nativeAd.callToAction
        }
        view.mediaView?.isEnabled = AdmobHelper.admobConfig?.nativeEnable ?: false
        view.mediaView?.mediaContent = nativeAd.mediaContent
        if (nativeAd.icon == null) {
            view.iconView?.visibility = View.INVISIBLE
        } else {
            // The non-null assertion requires the inflated layout to contain R.id.ad_icon whenever
            // the ad has an icon.
            view.iconView!!.isEnabled = AdmobHelper.admobConfig?.nativeEnable ?: false
            (view.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
            (view.iconView as ImageView).visibility = View.VISIBLE
        }

        if (nativeAd.headline != null) {
            headlineView!!.text = nativeAd.headline
            view.headlineView = headlineView
            view.headlineView!!.isEnabled = AdmobHelper.admobConfig?.nativeEnable ?: false
        }
        if (nativeAd.body == null) {
            view.bodyView?.visibility = View.INVISIBLE
        } else {
            view.bodyView!!.isEnabled = AdmobHelper.admobConfig?.nativeEnable ?: false
            view.bodyView?.visibility = View.VISIBLE
            (view.bodyView as TextView).text = nativeAd.body
        }
        // Runs last, after every asset view has been registered, so the views are already in place
        // when the ad is attached.
        view.nativeAd = nativeAd
    }


    /**
     * Writes one paid event into the entity's unit: show position, current server address,
     * revenue, currency, precision type and response id. It then reports that unit through
     * TbaHelper and passes the raw AdValue to admobFB. The same unit object is overwritten on each
     * paid event.
     */
    private fun uploadAdmob(
        admobEntity: AdmobEntity,
        admobPosition: AdmobPosition,
        adValue: AdValue,
        responseInfo: String
    ) {
        admobEntity.unit.position = admobPosition.showPosition
        admobEntity.unit.displayAddress = ServerHelper.getCurrentAddress()
        // valueMicros is the amount times 1,000,000. For example, 0.0025 in the currency becomes
        // 2500.
        admobEntity.unit.money = adValue.valueMicros
        admobEntity.unit.moneyName = adValue.currencyCode
        admobEntity.unit.moneyType = adValue.precisionType.toString()
        admobEntity.unit.plate = responseInfo
        TbaHelper.admobEvent(admobEntity.unit, "", "")
        admobPosition.admobFB(adValue)
    }

    /**
     * Called once an ad has been shown, to drop the used entity and load a replacement. An entity
     * from cache B is replaced only while ServerHelper.connected is true. An entity from cache A
     * is replaced in every case.
     */
    internal fun cacheAd(admobPosition: AdmobPosition, admobEntity: AdmobEntity) {
        if (admobPosition.useCache2) {
            admobPosition.adCache2.remove(admobEntity)
            if (ServerHelper.connected) {
                LionLogUtil.d("lion_admob_log", "${admobPosition.showPosition} 使用了缓存B广告，当前是连接状态，缓存一个广告")
            } else {
                LionLogUtil.d("lion_admob_log", "${admobPosition.showPosition} 使用了缓存B广告，当前是断开状态，不缓存广告")
                // Returns before AdmobHelper.loadAd, so cache B stays one entity short until a
                // later load.
                return
            }
        } else {
            LionLogUtil.d("lion_admob_log", "${admobPosition.showPosition} 使用了缓存A广告，缓存一个广告")
            admobPosition.adCache.remove(admobEntity)
        }
        AdmobHelper.loadAd(admobPosition)
    }

    /**
     * 它现在是开屏形式的
     */
    fun showOPEN(
        position: AdmobPosition,
        ac: AppCompatActivity,
        callback: (() -> Unit)? = null
    ) {
        // Cache B wins whenever it has an entity. Cache A is only consulted when getCache2 returns
        // null.
        var admobEntity = position.getCache2()
        // Defaults to false unless PreUtil.findValue reports the key. It only decides whether the
        // fallback below is logged.
        val referMode = if (PreUtil.findValue("refer_mode")) PreUtil.pre.getBoolean("refer_mode", false) else false
        if (admobEntity == null) {
            if (referMode) LionLogUtil.d("lion_admob_log", "缓存B没有数据，继续取缓存A的数据")
            // Must match the cache the entity came from, because cacheAd reads this flag when the
            // ad is shown.
            position.useCache2 = false
            admobEntity = position.getCache()
        } else {
            position.useCache2 = true
            LionLogUtil.d("lion_admob_log", "缓存B有数据，本次使用缓存B")
        }
        val openAd = admobEntity?.ad
        // Covers both an empty cache and an entity holding another ad type. The callback still
        // runs, so the caller can continue its flow.
        if (openAd !is AppOpenAd) {
            LionLogUtil.d("lion_admob_log", "没有广告缓存，跳过广告展示")
            callback?.invoke()
            return
        }
        // the ad was read from this entity, so it is present here
        val cacheEntity = admobEntity!!
        // Only the loading position logs a start event for app-open ads.
        if (position == AdmobPosition.loading) {
            LionRemoteManager.addFirebaseEvent("lionv_start_1", null)
        }

        openAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                // Clicks are keyed by the ad object's hashCode.
                position.addClick(openAd.hashCode())
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                // The position is closed before the caller's callback runs.
                position.onClose()
                callback?.invoke()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // On a failed show, cacheAd is never reached, so the entity stays in its cache.
                callback?.invoke()
                super.onAdFailedToShowFullScreenContent(adError)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                position.onAdImpression()
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                position.addShow()
                // Removal and refill happen when the ad appears, not when it is dismissed.
                cacheAd(position, cacheEntity)
            }
        }
        // A null responseId is reported as an empty string.
        openAd.setOnPaidEventListener { adValue ->
            uploadAdmob(cacheEntity, position, adValue, openAd.responseInfo.responseId ?: "")
        }
        openAd.show(ac)
    }

    fun showInterstitial(
        position: AdmobPosition,
        ac: AppCompatActivity,
        callback: (() -> Unit)? = null
    ) {
        // Uses the same cache B then cache A selection as showOPEN, and sets useCache2 for
        // cacheAd.
        var admobEntity = position.getCache2()
        val referMode = if (PreUtil.findValue("refer_mode")) PreUtil.pre.getBoolean("refer_mode", false) else false
        if (admobEntity == null) {
            if (referMode) LionLogUtil.d("lion_admob_log", "缓存B没有数据，继续取缓存A的数据")
            position.useCache2 = false
            admobEntity = position.getCache()
        } else {
            position.useCache2 = true
            LionLogUtil.d("lion_admob_log", "缓存B有数据，本次使用缓存B")
        }
        val interstitialAd = admobEntity?.ad
        if (interstitialAd !is InterstitialAd) {
            LionLogUtil.d("lion_admob_log", "没有广告缓存，跳过广告展示")
            callback?.invoke()
            return
        }
        // the ad was read from this entity, so it is present here
        val cacheEntity = admobEntity!!
        // Chooses the start event from the position and its showPosition before showing.
        if (position == AdmobPosition.loading) {
            LionRemoteManager.addFirebaseEvent("lionv_start_1", null)
        } else if (position == AdmobPosition.vconnect) {
            // Overwritten in every branch below. For example, vconnect with showPosition "back"
            // logs lionv_start_7. Any unlisted showPosition logs lionv_start_3 when connected and
            // lionv_start_4 otherwise.
            var msg = "lionv_start_3"
            if (position.showPosition == "back") msg = "lionv_start_7"
            else if (position.showPosition == "testLoading") msg = "lionv_start_9"
            else if (position.showPosition == "testBack") msg = "lionv_start_11"
            else msg = if (ServerHelper.connected) "lionv_start_3" else "lionv_start_4"
            LionRemoteManager.addFirebaseEvent(msg, null)
        } else if (position == AdmobPosition.pinginter) {
            LionRemoteManager.addFirebaseEvent("lionv_start_12", null)
        } else if (position == AdmobPosition.boostinter) {
            // For boostinter, showPosition "speedResultBack" logs lionv_start_15 and anything else
            // logs lionv_start_13.
            var msg = if (position.showPosition == "speedResultBack")
                "lionv_start_15" else "lionv_start_13"
            LionRemoteManager.addFirebaseEvent(msg, null)
        }
        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                position.addClick(interstitialAd.hashCode())
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                position.onClose()
                callback?.invoke()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                callback?.invoke()
                super.onAdFailedToShowFullScreenContent(adError)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                position.onAdImpression()
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                position.addShow()
                // Refill happens here, as in showOPEN. A failed show leaves the entity cached.
                cacheAd(position, cacheEntity)
            }
        }
        interstitialAd.setOnPaidEventListener { adValue ->
            uploadAdmob(cacheEntity, position, adValue, interstitialAd.responseInfo.responseId ?: "")
        }
        interstitialAd.show(ac)
    }

    /**
     * Has no callback and returns silently when no native ad is cached, or when the position is
     * neither resultNative nor vhomeNative. In that last case the entity is not removed.
     */
    fun showNative(position: AdmobPosition, ac: AppCompatActivity, layout: FrameLayout?) {
        var admobEntity = position.getCache2()
        val referMode = if (PreUtil.findValue("refer_mode")) PreUtil.pre.getBoolean("refer_mode", false) else false
        if (admobEntity == null) {
            if (referMode) LionLogUtil.d("lion_admob_log", "缓存B没有数据，继续取缓存A的数据")
            position.useCache2 = false
            admobEntity = position.getCache()
        } else {
            position.useCache2 = true
            LionLogUtil.d("lion_admob_log", "缓存B有数据，本次使用缓存B")
        }
        val nativeAd = admobEntity?.ad ?: return
        if (nativeAd !is NativeAd) return
        val cacheEntity = admobEntity ?: return
        // Picks the layout to inflate and stamps showTimeMap with the current time under a key
        // that depends on the case.
        val res = when (position) {
            AdmobPosition.resultNative -> {
                // resultNative records its time under con_vpn or dis_vpn, depending on
                // ServerHelper.connected.
                position.showTimeMap.let {
                    if (ServerHelper.connected) {
                        LionRemoteManager.addFirebaseEvent("lionv_start_5", null)
                        it["con_vpn"] = System.currentTimeMillis()
                    } else {
                        LionRemoteManager.addFirebaseEvent("lionv_start_6", null)
                        it["dis_vpn"] = System.currentTimeMillis()
                    }
                }
                R.layout.ad_vhome_view
            }
            AdmobPosition.vhomeNative -> {
                // "testResult" and "speedResult" both use the result layout. Every other
                // showPosition falls through to the home layout.
                if (position.showPosition == "testResult") {
                    position.showTimeMap["testResult"] = System.currentTimeMillis()
                    LionRemoteManager.addFirebaseEvent("lionv_start_10", null)
                    R.layout.ad_vresult_view
                } else if (position.showPosition == "speedResult") {
                    position.showTimeMap["speedResult"] = System.currentTimeMillis()
                    LionRemoteManager.addFirebaseEvent("lionv_start_14", null)
                    R.layout.ad_vresult_view
                } else {
                    // For other showPosition values the key is position.name, not showPosition.
                    position.showTimeMap[position.name] = System.currentTimeMillis()
                    LionRemoteManager.addFirebaseEvent("lionv_start_2", null)
                    R.layout.ad_vhome_view
                }
            }
            else -> null
        } ?: return
        // The listener is attached before the view is bound, so paid events from this display
        // reach uploadAdmob.
        nativeAd.setOnPaidEventListener { adValue ->
            uploadAdmob(cacheEntity, position, adValue, nativeAd.responseInfo?.responseId ?: "")
        }
        // layout may be null. The view is then still inflated and bound, and the show is still
        // counted and the entity replaced.
        layout?.removeAllViews()
        // Inflated without a parent. The cast requires the layout's root element to be a
        // NativeAdView.
        val viewGroup = ac.layoutInflater.inflate(res, null) as NativeAdView
        addNativeView(viewGroup, nativeAd)
        //设置素材视图
        layout?.addView(viewGroup)
        // Unlike the full-screen ads, the show count and refill run right after the view is added,
        // without waiting for an SDK callback.
        position.addShow()
        cacheAd(position, cacheEntity)
    }


}
