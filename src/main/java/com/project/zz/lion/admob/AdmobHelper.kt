/*
 * Loads and shows AdMob ads for named positions, gated by a daily show and click quota kept in
 * preferences. setAd must run first: it parses the remote config into admobConfig and fills
 * mapAdmobUnit with each position's unit list, and until then every limit check reports the quota
 * as reached. loadAd picks cache A or B for a position through useCache2, then starts a coroutine
 * that tries the units in priority order and stores the first loaded ad in that cache. displayAd
 * checks the limits and the activity state, then hands the position to AdmobShowHelper by its
 * type. storeTime clears both counters when the app is opened on a new day.
 */
package com.project.zz.lion.admob

import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle

import com.google.gson.Gson

import com.project.zz.lion.entity.AdmobConfig
import com.project.zz.lion.entity.AdmobEntity
import com.project.zz.lion.entity.AdmobPosition
import com.project.zz.lion.entity.AdmobUnit
import com.project.zz.lion.helper.ServerHelper
import com.project.zz.lion.remote.LionRemoteManager
import com.project.zz.lion.utils.LionLogUtil
import com.project.zz.lion.utils.PreUtil

import kotlin.random.Random

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object AdmobHelper {

    const val TAG = "lion_admob_log"
    /**
     * These codes are matched against admobType of units in loadAd and of positions in displayAd;
     * a unit with any other value is skipped, and a position with any other value is neither shown
     * nor has its block invoked.
     */
    const val OPEN = "open"
    const val NATIVE = "n"
    const val INTERSTITIAL = "i"
    /**
     * Stays null until setAd parses a config; while null, limitAd blocks everything and useCache2
     * returns false.
     */
    var admobConfig: AdmobConfig? = null
    /**
     * Keyed by position name, as read in loadAd; a value is null when the config lacks that field,
     * and loadAd re-sorts the lists in place.
     */
    val mapAdmobUnit = HashMap<String, ArrayList<AdmobUnit>?>()

    /**
     * Yields null while admobConfig is null, so map entries are used only once a config is
     * present.
     */
    private fun getPositionAds(position: AdmobPosition): ArrayList<AdmobUnit>? {
        return admobConfig?.let { mapAdmobUnit[position.name] }
    }

    /**
     * 检查点击次数是否达到配置中的数量
     */
    private fun limitClick(): Boolean {
        // A missing counter counts as 0; with admobClick 3, a stored 3 already returns true, and
        // with no config the answer is true.
        admobConfig?.let {
            return PreUtil.findValue("admob_clickCount").let { find ->
                val count = if (find) {
                    PreUtil.pre.getInt("admob_clickCount", 0)
                } else {
                    0
                }
                count >= it.admobClick
            }
        }
        return true
    }

    /**
     * 检查展示次数是否达到配置中的数量
     */
    private fun limitShow(): Boolean {
        // Same rule as limitClick with admobShow: a stored 5 against a limit of 5 counts as used
        // up.
        admobConfig?.let {
            return PreUtil.findValue("admob_showCount").let { find ->
                val count = if (find) {
                    PreUtil.pre.getInt("admob_showCount", 0)
                } else {
                    0
                }
                count >= it.admobShow
            }
        }
        return true
    }

    /**
     * 超过48小时重置记录的时间为0
     */
    private fun limitHour(): Boolean {
        val currentTime = System.currentTimeMillis()
        val lastTime = if (PreUtil.findValue("limit_hour")) {
            PreUtil.pre.getLong("limit_hour", 0L)
        } else {
            0L
        }
        val hours =
            (currentTime - lastTime).div(1000 * 60 * 60)
        return if (hours > 48) {
            PreUtil.putValue("limit_hour", 0L)
            false
        } else {
            true
        }
    }

    /**
     * 是否处于需要使用缓存广告的场景
     */
    fun useCache2(position: AdmobPosition): Boolean {
        // Cache B is never used before a config exists or while "refer_mode" is missing or false.
        admobConfig ?: return false
        if (!PreUtil.findValue("refer_mode")
            || !PreUtil.pre.getBoolean("refer_mode", false)
        ) return false

        if (position.showPosition == "testLoading" && ServerHelper.connected) {
            LionLogUtil.d(TAG, "当前是测试网速，并且vpn连接中，检查缓存b广告")
            return true
        }

        // The draw runs once per install, since "cache_judge" is then stored true. Example:
        // cacheRote 30 against a draw of 45.2 stores cache_mode false. At 100 no draw runs, so
        // cache_mode stays missing and the last line treats it as true.
        if (admobConfig!!.cacheRote != 100) {
            if (!PreUtil.findValue("cache_judge") || !PreUtil.pre.getBoolean(
                    "cache_judge",
                    false
                )
            ) {
                val percent = Random.nextDouble() * 100
                //配置的缓存概率大于自己的概率，使用缓存
                val showUseCache = admobConfig!!.cacheRote >= percent
                PreUtil.putValue("cache_mode", showUseCache)
                PreUtil.putValue("cache_judge", true)
                LionLogUtil.d(TAG, "首次获取到远端缓存概率配置，当前用户是否需要使用缓存逻辑:" + (admobConfig!!.cacheRote >= percent))
            }
        }

        // Cache B applies only while connected, whatever the stored choice.
        return if (ServerHelper.connected) (!PreUtil.findValue("cache_mode") || PreUtil.pre.getBoolean(
            "cache_mode",
            true
        )) else false
    }

    /***
     * 判断上次打开时间是否与当前是同一天
     */
    private fun sameTimeDay(): Boolean {
        // Integer division by a day's milliseconds makes day boundaries fall at UTC midnight. A
        // missing "open_time" defaults to now, so a first launch counts as the same day.
        val dayMillis = 1000 * 60 * 60 * 24
        val day = System.currentTimeMillis() / dayMillis
        val defaultTime = System.currentTimeMillis()
        val openTime = if (PreUtil.findValue("open_time")) {
            PreUtil.pre.getLong("open_time", defaultTime)
        } else {
            defaultTime
        }
        return openTime.div(dayMillis) == day
    }

    private fun resetAd() {
        PreUtil.putValue("admob_showCount", 0)
        PreUtil.putValue("admob_clickCount", 0)
    }

    /**
     * Call on each open: the check must read the previous time before it is overwritten.
     */
    fun storeTime() {
        if (!sameTimeDay()) {
            //不是同一天打开，就重置次数
            resetAd()
        }
        PreUtil.putValue("open_time", System.currentTimeMillis())
    }

    /**
     * Returns the in-flight job if one is active, null when limited, already cached or lacking
     * units, otherwise the newly started job.
     */
    fun loadAd(position: AdmobPosition): Job? {
        var job = position.loadJob
        var list = position.adCache
        // useCache2 is asked once: its answer can change with the connection state, and the job,
        // list, clear call and stored job must all refer to the same cache.
        val cache2 = useCache2(position)
        if (cache2) {
            job = position.loadJob2
            list = position.adCache2
        }

        // The quota is checked before anything else, so no job is returned or started once it is
        // used up.
        if (limitAd()) {
            return null
        }

        if (job != null && job.isActive) return job
        // The clear runs only when no load for this cache is in flight, and before the emptiness
        // check.
        if (cache2) position.clearCache2() else position.clearCache()
        if (list.isNotEmpty()) {
            LionLogUtil.d(TAG, "${position.name} 有缓存广告，不需要重复加载")
            return null
        }
        val listUnits = getPositionAds(position)
        if (listUnits.isNullOrEmpty()) {
            LionLogUtil.d(TAG, "${position.name} 没有配置数据")
            return null
        }

        // Units are tried in descending admobPriority. The shared list from mapAdmobUnit is
        // re-sorted in place, so later readers see it sorted too; the load below goes through its
        // own sorted copy, which another load's re-sort cannot change.
        val sortedListUnits = listUnits.sortedByDescending { it.admobPriority }
        listUnits.clear()
        listUnits.addAll(sortedListUnits)

        // The coroutine runs in GlobalScope, not tied to any screen. It stops at the first unit
        // whose entity reports loadSuccess with a non-null ad. A null or failed entity moves on to
        // the next unit, so if all fail the cache stays empty.
        val pointJob = GlobalScope.launch {
            LionLogUtil.d(TAG, "${position.name} 开始依次加载")
            for (index in 0 until sortedListUnits.size) {
                val unit = sortedListUnits[index]
                // Records the server address in use when this unit's load began.
                unit.loadingAddress = ServerHelper.getCurrentAddress()
                LionLogUtil.d(TAG, "${position.name} 当前加载广告的是 $unit")
                val entity: AdmobEntity? = when (unit.admobType) {
                    OPEN -> {
                        AdmobLoadHelper.loadOPEN(unit)
                    }
                    NATIVE -> {
                        AdmobLoadHelper.loadNative(position, unit)
                    }
                    INTERSTITIAL -> {
                        AdmobLoadHelper.loadInterstitial(unit)
                    }
                    else -> {
                        null
                    }
                }

                if (entity == null) {
                    continue
                } else if (entity.loadSuccess && entity.ad != null) {
                    LionLogUtil.d(TAG, "${position.name} $unit 加载成功")
                    // Adds to the cache chosen when loadAd started, even if the connection has
                    // changed since.
                    list.add(entity)
                    break
                } else {
                    LionLogUtil.d(TAG, "${position.name} $unit 加载失败")
                }
            }
            LionLogUtil.d(TAG, "${position.name} 加载结束")
        }

        if (cache2) {
            LionLogUtil.d(TAG, "${position.name} 本次缓存的是B")
            // Storing the job lets a later call return it instead of starting a second load for
            // the same cache.
            position.loadJob2 = pointJob
        } else {
            position.loadJob = pointJob
        }
        return pointJob
    }

    /**
     * These batches only call loadAd; positions that are limited, cached or already loading return
     * early, so repeating a batch is cheap.
     */
    fun loadAd() {
        loadAd(AdmobPosition.vconnect)
        loadAd(AdmobPosition.resultNative)
        loadAd(AdmobPosition.boostinter)
    }

    fun loadAd2() {
        loadAd(AdmobPosition.resultNative)
        loadAd(AdmobPosition.pinginter)
        loadAd(AdmobPosition.boostinter)
    }

    fun loadAd3() {
        loadAd(AdmobPosition.resultNative)
        loadAd(AdmobPosition.pinginter)
    }

    fun loadAds() {
        loadAd(AdmobPosition.vhomeNative)
        loadAd(AdmobPosition.vconnect)
        loadAd(AdmobPosition.resultNative)
        loadAd(AdmobPosition.pinginter)
        loadAd(AdmobPosition.boostinter)
    }

    /**
     * block is the caller's continuation. It runs on every early exit, and OPEN and INTERSTITIAL
     * hand it to the helper. The NATIVE path never invokes it, including when the 12-second check
     * skips the show.
     */
    fun displayAd(
        position: AdmobPosition?,
        ac: AppCompatActivity,
        container: FrameLayout? = null,
        block: (() -> Unit)? = null
    ) {
        if (position == null) {
            block?.invoke()
            return
        }

        // Clearing the container removes any native ad already shown once the quota is used up.
        if (limitAd()) {
            container?.removeAllViews()
            block?.invoke()
            return
        }

        // Showing is skipped unless the activity is at least RESUMED, so nothing is shown over a
        // paused screen.
        if (!ac.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            block?.invoke()
            return
        }

        when (position.admobType) {
            OPEN -> {
                AdmobShowHelper.showOPEN(position, ac, block)
            }
            NATIVE -> {
                // For resultNative the last show time comes from "con_vpn" or "dis_vpn", depending
                // on the connection. The testResult and speedResult pages read the times showNative
                // stores under those names; any other position uses the time under its name.
                val lastShowTime =
                    position.showTimeMap[position.name].let { nameTime ->
                        if (position == AdmobPosition.resultNative) {
                            if (ServerHelper.connected) position.showTimeMap["con_vpn"]
                            else position.showTimeMap["dis_vpn"]
                        } else {
                            when (position.showPosition) {
                                "testResult" -> {
                                    position.showTimeMap["testResult"]
                                }
                                "speedResult" -> {
                                    position.showTimeMap["speedResult"]
                                }
                                else -> nameTime
                            }
                        }
                    }

                // Example: a show 8000 ms ago returns without showing; at 12001 ms the ad is shown
                // again. A position with no recorded time is always shown.
                if (lastShowTime != null) {
                    val sinceLastShow = System.currentTimeMillis() - lastShowTime
                    if (sinceLastShow <= 12000L) {
                        LionLogUtil.d(TAG, "${position.showPosition} 12秒内不刷新展示广告")
                        return
                    }
                }
                AdmobShowHelper.showNative(position, ac, container)
            }
            INTERSTITIAL -> {
                AdmobShowHelper.showInterstitial(position, ac, block)
            }
        }
    }

    /**
     * The show limit is checked first, so when both limits are reached only the show message is
     * logged.
     */
    fun limitAd(): Boolean {
        return when {
            limitShow() -> {
                LionLogUtil.d(TAG, "由于广告展示次数用完，目前不展示广告")
                true
            }
            limitClick() -> {
                LionLogUtil.d(TAG, "由于广告点击次数用完，目前不展示广告")
                true
            }
            else -> {
                false
            }
        }
    }

    fun setAd() {
        try {
            // A parse exception is swallowed and the previous config is kept; the map below is
            // still refilled from it.
            admobConfig =
                Gson().fromJson(LionRemoteManager.remoteAds(), AdmobConfig::class.java)
        } catch (e: Exception) {
        }

        // Only these six names get unit lists; loadAd finds no units for any other position name.
        mapAdmobUnit["loading"] = admobConfig?.loading
        mapAdmobUnit["vhomeNative"] = admobConfig?.vhomeNative
        mapAdmobUnit["vconnect"] = admobConfig?.vconnect
        mapAdmobUnit["resultNative"] = admobConfig?.resultNative
        mapAdmobUnit["pinginter"] = admobConfig?.pinginter
        mapAdmobUnit["boostinter"] = admobConfig?.boostinter
    }

}
