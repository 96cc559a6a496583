/*
 * Covers the first screens: the launcher splash, the two VPN guides and the network guide. Each
 * test starts with ActivityHelper's loadGuide, home and background flags false. Screens are judged
 * by the class name and "auto_connect" extra of the intent they start, and by whether they finish.
 */
package com.project.zz.lion

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.project.zz.lion.activity.LionGuide2Activity
import com.project.zz.lion.activity.LionGuideActivity
import com.project.zz.lion.activity.LionGuideNetworkActivity
import com.project.zz.lion.activity.LionHomeActivity
import com.project.zz.lion.activity.LionLauncherActivity
import com.project.zz.lion.activity.LionTestLoadingActivity
import com.project.zz.lion.admob.AdmobHelper
import com.project.zz.lion.helper.ActivityHelper
import com.project.zz.lion.utils.PreUtil
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

/** The splash, the two VPN guides and the network guide. */
@RunWith(RobolectricTestRunner::class)
class LaunchFlowTest {
    /**
     * Removes and returns the next activity started on the application's shadow. Each read
     * consumes one intent, and the result is null once none is left.
     */
    private val started get() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Before
    fun firstRun() {
        ActivityHelper.loadGuide = false
        ActivityHelper.home = false
        ActivityHelper.background = false
    }

    /** Runs the splash's clock (its ad loads on a worker thread) until it starts the next screen. */
    private fun runSplash(): Pair<LionLauncherActivity, Intent?> {
        val splash = Robolectric.buildActivity(LionLauncherActivity::class.java).setup().get()
        // 200 steps of 100 ms give up to 20 s of looper clock. The short sleep lets the worker
        // thread's ad load post back between steps.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(2)
            // Returns at the first started activity and asserts that the splash is already
            // finishing at that moment.
            started?.let { assertTrue(splash.isFinishing); return splash to it }
        }
        // Returns null if nothing started within the budget, which assertHome then rejects.
        return splash to null
    }

    private fun assertHome(autoConnect: Boolean?, next: Intent?) {
        assertEquals(LionHomeActivity::class.java.name, next?.component?.className)
        // Expecting null means the intent has no extras at all, because a bundle without the key
        // would give false. That is why null and false are checked apart.
        assertEquals(autoConnect, next!!.extras?.getBoolean("auto_connect"))
    }

    @Test
    fun splashFillsItsBarShowsTheLoadingAdThenGoesHome() {
        val (splash, next) = runSplash()
        assertHome(null, next)
        assertTrue(splash.binding.progressView.progress >= 100f)
        assertNotNull(AdmobHelper.admobConfig)
        // Exactly one ad show is counted, from the splash.
        assertEquals(1, PreUtil.pre.getInt("admob_showCount", 0))
    }

    @Test
    fun splashOpensTheVpnGuideOnlyOnTheFirstRunInReferMode() {
        PreUtil.putValue("refer_mode", true)
        // The first refer-mode run goes to the VPN guide. After a guide has been set up once, the
        // next splash goes straight home.
        assertEquals(LionGuideActivity::class.java.name, runSplash().second?.component?.className)
        Robolectric.buildActivity(LionGuideActivity::class.java).setup()
        assertHome(null, runSplash().second)
    }

    @Test
    fun guideEnablesSkipAfterEightSecondsAndSkipsToTheSecondGuide() {
        val guide = Robolectric.buildActivity(LionGuideActivity::class.java).setup().get()
        val skip = guide.binding.skipText
        val shown = mutableListOf(skip.text.toString() to skip.isEnabled)
        repeat(8) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
            shown.add(skip.text.toString() to skip.isEnabled)
        }
        // Nine readings: before any tick the text is "Skip(8s)" and disabled, after the seventh
        // tick "Skip(1s)", and after the eighth "Skip", now enabled.
        assertEquals((8 downTo 1).map { "Skip(${it}s)" to false } + ("Skip" to true), shown)
        skip.performClick()
        assertEquals(LionGuide2Activity::class.java.name, started?.component?.className)
        assertTrue(guide.isFinishing)
    }

    @Test
    fun guideOkAsksVpnConsentAndOnlyAGrantGoesHomeToConnect() {
        val guide = Robolectric.buildActivity(LionGuideActivity::class.java).setup().get()
        // On cancel the guide stays open; on OK it finishes. Both rounds reuse the same guide, and
        // only the granted one leads home.
        for (result in listOf(Activity.RESULT_CANCELED, Activity.RESULT_OK)) {
            guide.binding.okText.performClick()
            val ask = shadowOf(guide).nextStartedActivityForResult
            assertNotNull(ask)
            shadowOf(guide).receiveResult(ask.intent, result, null)
            assertEquals(result == Activity.RESULT_OK, guide.isFinishing)
        }
        // Home is opened with auto_connect true.
        assertHome(true, started)
    }

    @Test
    fun secondGuideOkGoesHomeToConnectAndCancelGoesHome() {
        ShadowVpnService.setPrepareResult(null) // consent already given
        val ok = Robolectric.buildActivity(LionGuide2Activity::class.java).setup().get()
        ok.binding.okText.performClick()
        assertHome(true, started)
        assertTrue(ok.isFinishing)
        val cancel = Robolectric.buildActivity(LionGuide2Activity::class.java).setup().get()
        cancel.binding.cancelText.performClick()
        // Cancel passes auto_connect explicitly as false, not left out.
        assertHome(false, started)
        assertTrue(cancel.isFinishing)
    }

    @Test
    fun networkGuideOkOpensTheTestAndCancelGoesBack() {
        val ok = Robolectric.buildActivity(LionGuideNetworkActivity::class.java).setup().get()
        ok.binding.okText.performClick()
        assertEquals(LionTestLoadingActivity::class.java.name, started?.component?.className)
        assertTrue(ok.isFinishing)
        val cancel = Robolectric.buildActivity(LionGuideNetworkActivity::class.java).setup().get()
        cancel.binding.cancelText.performClick()
        assertTrue(cancel.isFinishing)
        // Cancel starts no activity.
        assertNull(started)
    }
}
