/*
 * Drives the accelerate screens under Robolectric: from home to the accelerating page, ads counted
 * through the admob_showCount preference, the result page and the guide countdown. Main-looper
 * time is advanced by hand with run or waited out with idleUntil. started pops the next started
 * intent and checks its target class. The first test restores ServerHelper's server and connection
 * flag in finally.
 */
package com.project.zz.lion

import android.app.Activity
import android.content.Intent
import com.google.android.gms.ads.nativead.NativeAdView
import com.project.zz.lion.activity.LionAccelerateResultActivity
import com.project.zz.lion.activity.LionAcceleratingActivity
import com.project.zz.lion.activity.LionGuideAccelerateActivity
import com.project.zz.lion.activity.LionHomeActivity
import com.project.zz.lion.admob.AdmobHelper
import com.project.zz.lion.entity.AdmobPosition
import com.project.zz.lion.helper.ActivityHelper
import com.project.zz.lion.helper.ServerHelper
import com.project.zz.lion.utils.PreUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class AccelerateTest {

    private fun run(ms: Long) = ShadowLooper.idleMainLooper(ms, MILLISECONDS)

    private fun preload(position: AdmobPosition) {
        // With no job returned there is nothing to wait on; otherwise the looper is idled until
        // the load completes.
        val job = AdmobHelper.loadAd(position) ?: return
        idleUntil { job.isCompleted }
    }

    private fun shows() = PreUtil.pre.getInt("admob_showCount", 0)

    private fun started(from: Activity, cls: Class<*>): Intent {
        // nextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next intent started after the one before.
        val next = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, next?.component?.className)
        return next!!
    }

    /** Home's button (connected, refer mode) opens the accelerating page: first ad, then after the animation another ad and the result page. */
    @Test
    fun accelerateFromHome() {
        online()
        AdmobHelper.setAd()
        val home = Robolectric.buildActivity(LionHomeActivity::class.java).setup().get()
        run(300)
        PreUtil.putValue("refer_mode", true)
        // The server saved here is put back in finally along with connected = false, so later
        // tests start disconnected.
        val server = ServerHelper.currentServer
        try {
            ServerHelper.currentServer = ServerHelper.fastServer()
            ServerHelper.connected = true
            home.binding.accelerateButton.performClick()
            val intent = started(home, LionAcceleratingActivity::class.java)
            // The boostinter ad is loaded before the accelerating page is built, so its first ad
            // can show within the next 300 ms.
            preload(AdmobPosition.boostinter)
            val before = shows()
            val accelerating = Robolectric.buildActivity(LionAcceleratingActivity::class.java, intent).setup().get()
            run(300)
            // The show count rises by one for the first ad and by one more when the animation
            // ends, before the result page opens.
            assertEquals("first ad shown", before + 1, shows())
            idleUntil { accelerating.isFinishing }
            val resultIntent = started(accelerating, LionAccelerateResultActivity::class.java)
            assertEquals("ad after the animation", before + 2, shows())

            val result = Robolectric.buildActivity(LionAccelerateResultActivity::class.java, resultIntent).setup().get()
            // The native ad arrives asynchronously, so the test waits until adContent has a child
            // and then checks that it is a NativeAdView.
            idleUntil { result.binding.adContent.childCount > 0 }
            assertTrue(result.binding.adContent.getChildAt(0) is NativeAdView)
            result.binding.lionBack.performClick()
            run(100)
            assertTrue(result.isFinishing)
            result.binding.accelerateText.performClick()
            started(result, LionAcceleratingActivity::class.java)
        } finally {
            ServerHelper.connected = false
            ServerHelper.currentServer = server
        }
    }

    /** The first ad flow ends while the page waits in the background (after an ad click): it accelerates on return. */
    @Test
    fun firstAdFlowEndingInTheBackgroundAcceleratesOnReturn() {
        online()
        // Resets ActivityHelper's count, so stopping this single page below sets the background
        // state.
        with(ActivityHelper.Companion) { setCount(0) }
        PreUtil.putValue("refer_mode", true)
        val controller = Robolectric.buildActivity(LionAcceleratingActivity::class.java,
            Intent(LionApp.app, LionAcceleratingActivity::class.java).putExtra("showFirstAd", true)).setup()
        // With clickAccelerateAd set, stopping leaves the page alive in the background. The first
        // ad flow ends there, and acceleration goes on only after restart and resume.
        ActivityHelper.clickAccelerateAd = true
        controller.pause().stop()
        run(300)
        val accelerating = controller.get()
        assertTrue(ActivityHelper.background && !accelerating.isFinishing)
        controller.restart().resume()
        idleUntil { accelerating.isFinishing }
        started(accelerating, LionAccelerateResultActivity::class.java)
    }

    /** The accelerate guide counts down 3, 2, 1, then opens the accelerating page; cancel just closes it. */
    @Test
    fun guideCountdownAndCancel() {
        online()
        val guide = Robolectric.buildActivity(LionGuideAccelerateActivity::class.java).setup().get()
        idleUntil { guide.isFinishing }
        started(guide, LionAcceleratingActivity::class.java)
        for (n in 3 downTo 1) {
            // A toast for each of 3, 2 and 1 must have been shown.
            assertTrue(ShadowToast.showedToast("After ${n}s, automatically execute the speed measurement function."))
        }

        val controller = Robolectric.buildActivity(LionGuideAccelerateActivity::class.java).setup()
        val other = controller.get()
        other.binding.cancelText.performClick()
        assertTrue(other.isFinishing)
        // After cancel and destroy, 3500 ms covers the whole countdown, and still no activity may
        // start.
        controller.pause().stop().destroy()
        run(3500)
        assertNull(shadowOf(other).nextStartedActivity)
    }
}
