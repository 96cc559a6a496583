/*
 * Tests the ad engine under Robolectric with remote configs fed in per test: unit priority,
 * revenue accumulation, daily show and click limits, the second cache for refer-mode users, and
 * native refresh timing. reset clears the ad preferences, reloads the default config, disconnects
 * and restores the saved server; it runs before and after each test. loaded and shown wrap the
 * asynchronous load and display in await.
 */
package com.project.zz.lion

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdValue
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.project.zz.lion.ServiceKit.await
import com.project.zz.lion.ServiceKit.settle
import com.project.zz.lion.admob.AdmobHelper
import com.project.zz.lion.entity.AdmobPosition
import com.project.zz.lion.entity.LionServer
import com.project.zz.lion.helper.ServerHelper
import com.project.zz.lion.utils.PreUtil
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdEngineTest {
    private lateinit var activity: AppCompatActivity
    /**
     * Captured when JUnit builds the test instance, before any test changes ServerHelper, so reset
     * can put it back.
     */
    private val server = ServerHelper.currentServer

    @Before
    fun setUp() {
        settle()
        reset()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /** Ad state back to a fresh install's, the default config loaded, disconnected. */
    @After
    fun reset() {
        PreUtil.pre.edit().apply {
            for (key in listOf("admob_showCount", "admob_clickCount", "refer_mode", "cache_mode", "cache_judge", "ad_price")) remove(key)
        }.commit()
        AdmobHelper.setAd()
        ServerHelper.connected = false
        ServerHelper.currentServer = server
        AdValue.setPaidValueMicros(0)
    }

    /** The remote lion_ads value (Base64, as the app reads it) set to json while the app reads its ad config. */
    private fun remoteAds(json: String) {
        val config = FirebaseRemoteConfig.getInstance()
        // The JSON is Base64-encoded as the app reads lion_ads, and the value is cleared in
        // finally so later setAd calls read the default config.
        config.setActiveValue("lion_ads", Base64.getEncoder().encodeToString(json.toByteArray()))
        try {
            AdmobHelper.setAd()
        } finally {
            config.setActiveValue("lion_ads", null)
        }
    }

    /**
     * Each "id:priority" item becomes one unit: "pi-low:1" gives admobId pi-low with priority 1,
     * and ":3" gives an empty id with priority 3.
     */
    private fun units(type: String, vararg idAndPriority: String) = idAndPriority.joinToString(",", "[", "]") {
        """{"admobId":"${it.substringBefore(':')}","admobType":"$type","admobPriority":"${it.substringAfter(':')}"}"""
    }

    private fun loaded(p: AdmobPosition) =
        AdmobHelper.loadAd(p) != null && await { p.adCache.isNotEmpty() || p.adCache2.isNotEmpty() }

    /** Shows a full-screen ad of p; true once its callback ran. */
    private fun shown(p: AdmobPosition): Boolean {
        var done = false
        AdmobHelper.displayAd(p, activity) { done = true }
        return await(3000) { done }
    }

    private fun shows() = PreUtil.getValue("admob_showCount", 0)

    @Test
    fun configLoadsUnitsByPriorityAndShownAdsAddRevenueUntilOneCent() {
        remoteAds("""{"pinginter":${units("i", "pi-low:1", ":3", "pi-mid:2")}}""")
        assertTrue(loaded(AdmobPosition.pinginter))
        // Of the three units, the cache ends up holding only pi-mid.
        assertEquals(listOf("pi-mid"), AdmobPosition.pinginter.adCache.map { it.unit.admobId })

        AdValue.setPaidValueMicros(6000)
        assertTrue(shown(AdmobPosition.pinginter))
        assertEquals(1, shows())
        // 6000 micros is 0.006. A second show takes the total to 0.012, past one cent, and
        // ad_price is then stored as 0.0, since the -1.0 default is not returned.
        assertEquals(0.006, PreUtil.getValue("ad_price", 0.0), 1e-9)
        assertTrue(await { AdmobPosition.pinginter.adCache.isNotEmpty() })
        assertTrue(shown(AdmobPosition.pinginter))
        assertEquals(0.0, PreUtil.getValue("ad_price", -1.0), 1e-9)
    }

    @Test
    fun showAndClickLimitsStopAdsUntilANewDay() {
        remoteAds("""{"admobShow":1,"admobClick":2,"vconnect":${units("i", "vc:1")}}""")
        val p = AdmobPosition.vconnect
        assertTrue(loaded(p))
        assertTrue(shown(p))
        // One show reaches admobShow 1, so the engine is limited and loadAd returns null. A
        // further show still calls back, but the show count stays at 1.
        assertTrue(AdmobHelper.limitAd())
        assertNull(AdmobHelper.loadAd(p))
        assertTrue(shown(p))
        assertEquals(1, shows())

        // Backdating open_time a day and calling storeTime starts a new day and clears the limit.
        // Two clicks then reach admobClick 2, and a later new day clears it again.
        val yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L
        PreUtil.putValue("open_time", yesterday)
        AdmobHelper.storeTime()
        assertFalse(AdmobHelper.limitAd())
        p.addClick()
        assertFalse(AdmobHelper.limitAd())
        p.addClick()
        AdmobHelper.storeTime()
        assertTrue(AdmobHelper.limitAd())
        PreUtil.putValue("open_time", yesterday)
        AdmobHelper.storeTime()
        assertFalse(AdmobHelper.limitAd())
    }

    @Test
    fun cacheBServesReferModeUsersWhileConnectedAsTheCacheRateRolledOnce() {
        // With cacheRote 100, the second cache serves refer-mode users only while they are
        // connected.
        remoteAds("""{"cacheRote":100,"vconnect":${units("i", "vc:1")}}""")
        val p = AdmobPosition.vconnect
        ServerHelper.currentServer = LionServer().apply { vpnIp = "127.0.0.2" }
        ServerHelper.connected = true
        assertFalse(AdmobHelper.useCache2(p))
        PreUtil.putValue("refer_mode", true)
        assertTrue(AdmobHelper.useCache2(p))
        ServerHelper.connected = false
        assertFalse(AdmobHelper.useCache2(p))

        ServerHelper.connected = true
        assertTrue(loaded(p))
        // Loaded while connected in refer mode, the unit goes into adCache2 only.
        assertEquals(listOf(0, 1), listOf(p.adCache.size, p.adCache2.size))
        assertTrue(shown(p))
        assertTrue(p.useCache2)
        assertFalse(PreUtil.findValue("cache_judge"))

        remoteAds("""{"cacheRote":0}""")
        assertFalse(AdmobHelper.useCache2(p))
        // Once the rate drops to 0, useCache2 stores cache_judge as true and cache_mode as false,
        // and returns false.
        assertEquals(listOf(true, false), listOf(PreUtil.getValue("cache_judge", false), PreUtil.getValue("cache_mode", true)))
        p.showPosition = "testLoading"
        assertTrue(AdmobHelper.useCache2(p))
    }

    @Test
    fun nativeAdOfAPageIsNotRefreshedWithin12sOfItsLastShow() {
        remoteAds("""{"vhomeNative":${units("n", "nat:1")}}""")
        val p = AdmobPosition.vhomeNative
        val home = FrameLayout(activity)
        val result = FrameLayout(activity)
        fun show(page: String, container: FrameLayout): Boolean {
            assertTrue(await { p.adCache.isNotEmpty() })
            val before = container.getChildAt(0)
            p.showPosition = page
            AdmobHelper.displayAd(p, activity, container)
            // A show counts only when the container's first child is a new view, compared by
            // identity.
            return container.getChildAt(0).let { it != null && it !== before }
        }
        assertTrue(loaded(p))
        assertTrue(show(p.name, home))
        assertFalse(show(p.name, home))
        assertTrue(show("testResult", result))
        assertFalse(show("testResult", result))
        assertEquals(2, shows())
        // Backdating the page's last show by 12001 ms, just over 12 s, lets the home page refresh
        // again.
        p.showTimeMap[p.name] = System.currentTimeMillis() - 12001
        assertTrue(show(p.name, home))
    }
}
