/*
 * Each enum constant names an ad placement with its format code and, as a singleton, carries
 * shared mutable state for it: two lists of loaded ads, load coroutine handles and the scene name
 * it is currently shown in. Ads are read through getCache or getCache2, which first drop entries
 * older than fifty minutes and then return the first remaining entry without removing it. Display
 * callbacks count shows and clicks in preferences, report an impression event chosen from the
 * constant and showPosition, accumulate revenue for Facebook purchase logging, and set or clear
 * the ping and boost click flags on ActivityHelper.
 */
package com.project.zz.lion.entity

import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.AdValue
import com.project.zz.lion.LionApp
import com.project.zz.lion.admob.AdmobHelper
import com.project.zz.lion.helper.ActivityHelper
import com.project.zz.lion.helper.ServerHelper
import com.project.zz.lion.remote.LionRemoteManager
import com.project.zz.lion.utils.LionLogUtil
import com.project.zz.lion.utils.PreUtil
import java.math.BigDecimal
import java.util.Currency
import kotlinx.coroutines.Job

/**
 * 广告位置信息
 */
enum class AdmobPosition(var admobType:String){
    loading("open"), vhomeNative("n"), vconnect("i"), resultNative("n"), pinginter("i"), boostinter("i");
    var loadJob:Job? = null                                         // 广告请求协程
    var loadJob2:Job? = null                                        // 广告2请求协程
    /**
     * When true, onAdImpression sends the pool event as well as the success event.
     */
    var useCache2 = false
    val adCache = arrayListOf<AdmobEntity>()                        // 广告缓存1
    val adCache2 = arrayListOf<AdmobEntity>()                       // 广告缓存2
    var showTimeMap = hashMapOf<String, Long>()                             // 记录各个显示场景的时间

    /**
     * Defaults to the constant's name; onAdImpression matches it against scene strings such as
     * testResult or speedResultBack to pick an event, and every log line prints it.
     */
    var showPosition:String = name                                  // 展示的位置

    /**
     * 累计广告收益，达到阈值后回传
     */
    fun admobFB(value: AdValue) {
        // valueMicros is in millionths of a currency unit, so 4000 micros gives 0.004.
        val price = value.valueMicros.toDouble() / 1000000.0
        LionLogUtil.d("lion_admob_log", "当前 $showPosition 广告美元值:$price")
        // The running total persists under ad_price; for example a stored 0.007 plus 0.004 makes
        // 0.011, which reaches the 0.01 threshold.
        var totalValue = PreUtil.getValue("ad_price", 0.0) + price
        if(totalValue >= 0.01){
            LionLogUtil.d("lion_admob_log", "广告总价值当前为${totalValue}，立即回传价值")
            // 超过阈值，回传
            PreUtil.putValue("ad_price", 0.0)
            val context = LionApp.app
            val logger = AppEventsLogger.newLogger(context)
            val loggerDecimal = BigDecimal(totalValue)
            // The whole accumulated total is logged in the currency code of the latest AdValue.
            val loggerCurrency = Currency.getInstance(value.currencyCode)
            logger.logPurchase(loggerDecimal, loggerCurrency)
        }else{
            LionLogUtil.d("lion_admob_log", "当前广告总价值为${totalValue}")
            PreUtil.putValue("ad_price", totalValue)
        }
    }

    /**
     * 增加广告点击
     */
    fun addClick(count:Int = 0){
        // Clicks on the ping and boost interstitials raise flags in ActivityHelper, which onClose
        // lowers again.
        if(this == pinginter){
            ActivityHelper.clickPingAd = true
        }
        if(this == boostinter){
            ActivityHelper.clickAccelerateAd = true
        }
        // All placements share this one counter; it starts from zero when the key is absent and
        // grows by one per call.
        val value = if(PreUtil.findValue("admob_clickCount")) PreUtil.pre.getInt("admob_clickCount", 0) else 0
        PreUtil.putValue("admob_clickCount", value + 1)
        LionLogUtil.d("lion_admob_log", "$showPosition 点击广告，今天已点击次数： ${value + 1}")
    }

    /**
     * 增加广告展示
     */
    fun addShow(){
        // Shows also share one counter across all placements, incremented once per call.
        val value = if(PreUtil.findValue("admob_showCount")) PreUtil.pre.getInt("admob_showCount", 0) else 0
        PreUtil.putValue("admob_showCount", value + 1)
        LionLogUtil.d("lion_admob_log", "$showPosition 展示广告，今天已展示次数： ${value + 1}")
    }

    /**
     * 清除已经过期的缓存
     */
    fun clearCache(){
        // Survivors are collected first and then copied back, which keeps their order and avoids
        // removing from adCache while iterating it.
        val list = arrayListOf<AdmobEntity>()
        for (entity in adCache) {
            // 将不过期的添加到列表
            if ((System.currentTimeMillis() - entity.loadTime) < (3000000L)) {
                list.add(entity)
            }
        }
        adCache.clear()
        adCache.addAll(list)
    }

    /**
     * Same fifty-minute pruning as clearCache, applied to adCache2.
     */
    fun clearCache2(){
        val list = arrayListOf<AdmobEntity>()
        for (entity in adCache2) {
            // 将不过期的添加到列表
            if ((System.currentTimeMillis() - entity.loadTime) < (3000000L)) {
                list.add(entity)
            }
        }
        adCache2.clear()
        adCache2.addAll(list)
    }

    fun getCache(): AdmobEntity? {
        // When AdmobHelper.limitAd() is true, no ad is returned and the cache is left unpruned.
        if (AdmobHelper.limitAd()) {
            return null
        }
        clearCache()
        if(adCache.isEmpty()){
            return null
        }
        // The entry is returned without being removed, so repeated calls give the same ad until it
        // expires or the list changes.
        return adCache[0]
    }

    /**
     * Mirrors getCache for the second pool, with the same limit check and pruning.
     */
    fun getCache2(): AdmobEntity? {
        if (AdmobHelper.limitAd()) {
            return null
        }
        clearCache2()
        if(adCache2.isEmpty()){
            return null
        }
        return adCache2[0]
    }

    /**
     * 渲染成功回调
     */
    fun onAdImpression(){
        // 第一个为展示事件，第二个为使用缓存2时额外上报的事件
        val (eventName, poolEventName) = when(this){
            // The when covers all six constants, so each impression maps to exactly one event
            // pair.
            loading -> {
                "lionv_success_1" to "lionv_poolB_1"
            }
            vhomeNative -> {
                when (showPosition) {
                    "testResult" -> {
                        "lionv_success_10" to "lionv_poolB_10"
                    }
                    "speedResult" -> {
                        "lionv_success_14" to "lionv_poolB_14"
                    }
                    else -> {
                        "lionv_success_2" to "lionv_poolB_2"
                    }
                }
            }
            vconnect -> {
                when (showPosition) {
                    "back" -> {
                        "lionv_start_7" to "lionv_poolB_7"
                    }
                    "testLoading" -> {
                        "lionv_start_9" to "lionv_poolB_9"
                    }
                    "testBack" -> {
                        "lionv_start_11" to "lionv_poolB_11"
                    }
                    else -> {
                        // With no matching scene, the pair depends on ServerHelper.connected at
                        // impression time; for example, connected gives lionv_success_3.
                        if(ServerHelper.connected){
                            "lionv_success_3" to "lionv_poolB_3"
                        }else{
                            "lionv_success_4" to "lionv_poolB_4"
                        }
                    }
                }
            }
            resultNative -> {
                if(ServerHelper.connected){
                    "lionv_success_5" to "lionv_poolB_5"
                }else{
                    "lionv_success_6" to "lionv_poolB_6"
                }
            }
            pinginter -> {
                "lionv_success_12" to "lionv_poolB_12"
            }
            boostinter -> {
                // Only the speedResultBack scene has its own pair; any other showPosition falls
                // back to lionv_success_13.
                if(showPosition == "speedResultBack"){
                    "lionv_success_15" to "lionv_poolB_15"
                }else{
                    "lionv_success_13" to "lionv_poolB_13"
                }
            }
        }
        // The success event is always sent; the pool event is added only when useCache2 is set.
        LionRemoteManager.addFirebaseEvent(eventName, null)
        if(useCache2){
            LionRemoteManager.addFirebaseEvent(poolEventName, null)
        }
    }

    /**
     * Lowers the ping and boost click flags raised by addClick for the same placement.
     */
    fun onClose(){
        if(this == pinginter){
            ActivityHelper.clickPingAd = false
        }
        if(this == boostinter){
            ActivityHelper.clickAccelerateAd = false
        }
        LionLogUtil.d("lion_admob_log", "$showPosition 关闭广告")
    }

}
