/*
 * Tests the speed-test screens. One test follows the loading page's ping and download through to
 * the result page and back. The other checks how the result page maps a speed to a recommended
 * video tier. online and idleUntil are shared helpers: the first gives the active network the
 * INTERNET capability, and the second advances the main looper in small steps with real sleeps so
 * other threads can post back.
 */
package com.project.zz.lion

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.google.android.gms.ads.nativead.NativeAdView
import com.project.zz.lion.activity.LionTestLoadingActivity
import com.project.zz.lion.activity.LionTestResultActivity
import com.project.zz.lion.admob.AdmobHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.TimeUnit

/** The device is online (Robolectric's default network has no capabilities). */
internal fun online() {
    val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

/** Runs the main looper until done (work on other threads answers there), at most about 30 s. */
internal fun idleUntil(done: () -> Boolean) {
    // Up to 1500 steps, each advancing 50 ms of looper clock and sleeping 20 ms of real time. That
    // is 75 s of clock but about 30 s of real time.
    repeat(1500) {
        if (done()) return
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
    // Fails with an assertion if the condition is still false after the last step.
    assertTrue(done())
}

@RunWith(RobolectricTestRunner::class)
class NetworkTestTest {

    /** Ping and a real download from the stand-in's file, the ad, then the result page and back. */
    @Test
    fun speedTestLeadsToResultPage() {
        online()
        AdmobHelper.setAd()
        val loading = Robolectric.buildActivity(LionTestLoadingActivity::class.java).setup().get()
        // Back is tapped while the test is running.
        loading.binding.lionBack.performClick()
        assertFalse("back is ignored while testing", loading.isFinishing)
        var next: Intent? = null
        idleUntil { next = shadowOf(loading).nextStartedActivity; next != null }
        assertEquals(LionTestResultActivity::class.java.name, next!!.component!!.className)
        assertTrue(loading.isFinishing)
        // The result travels as intent extras: "speed" here and "wifiDelayTime" below.
        assertTrue("download speed measured", next.getDoubleExtra("speed", 0.0) > 0)

        val result = Robolectric.buildActivity(LionTestResultActivity::class.java, next).setup().get()
        idleUntil { result.binding.adContent.childCount > 0 }
        val delay = next.getIntExtra("wifiDelayTime", -1)
        assertTrue("router latency measured", delay >= 0)
        assertEquals("${delay}ms", result.binding.routerText.text.toString())
        val down = result.binding.totalGameText.text.toString().removeSuffix("ms").toInt()
        // The game figure must be 10 to 99 ms above the router delay. For example, with delay 3
        // the accepted range is 13 to 102.
        assertTrue(down in delay + 10 until delay + 100)
        assertTrue(result.binding.adContent.getChildAt(0) is NativeAdView)
        result.binding.lionBack.performClick()
        // Runs the work posted by the back tap so that the page finishes.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(result.isFinishing)
    }

    /** The recommended video tier: below 300 is 360P, below 1024 720P, below 2048 1080P, else 4K; no speed is 360P. */
    @Test
    fun videoTierThresholds() {
        // Each boundary is tested from both sides: 299.99 and 300, 1023.99 and 1024, 2047.99 and
        // 2048. null means no speed extra at all.
        val cases = listOf(null to "360P", 299.99 to "360P", 300.0 to "720P", 1023.99 to "720P",
            1024.0 to "1080P", 2047.99 to "1080P", 2048.0 to "4K")
        for ((speed, tier) in cases) {
            val intent = Intent(RuntimeEnvironment.getApplication(), LionTestResultActivity::class.java)
            if (speed != null) intent.putExtra("speed", speed)
            // create() alone is enough to set the text and step images checked here.
            val result = Robolectric.buildActivity(LionTestResultActivity::class.java, intent).create().get()
            assertEquals("speed $speed", "Accordng to your speed,We recommend $tier videos",
                result.binding.speedInfoText.text.toString())
            val binding = result.binding
            val marked = mapOf("360P" to binding.step360Img, "720P" to binding.step720Img, "1080P" to binding.step1080Img, "4K" to binding.step4kImg)
                .filterValues { shadowOf(it.drawable).createdFromResId == R.mipmap.red_gg_point_icon }.keys
            // Exactly one step image, the one for the tier, may use red_gg_point_icon.
            assertEquals(setOf(tier), marked)
        }
    }
}
