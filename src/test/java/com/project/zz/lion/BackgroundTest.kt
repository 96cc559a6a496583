/*
 * Covers leaving the app and returning under Robolectric, with ActivityHelper reacting to the
 * activity lifecycle. Before each test the @After method resets the state, the click flags are
 * cleared and ServerHelper's callback collects the reported statuses. After each test the stop job
 * is cancelled and the connection cleared.
 */
package com.project.zz.lion

import com.project.zz.lion.activity.LionAcceleratingActivity
import com.project.zz.lion.activity.LionGuideActivity
import com.project.zz.lion.activity.LionGuideNetworkActivity
import com.project.zz.lion.activity.LionLauncherActivity
import com.project.zz.lion.entity.ServerStatus
import com.project.zz.lion.helper.ActivityHelper
import com.project.zz.lion.helper.ServerHelper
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Leaving the app and coming back, through ActivityHelper as LionApp registered it. */
@RunWith(RobolectricTestRunner::class)
class BackgroundTest {
    /**
     * Each read pops the next started activity from the application shadow, so a second read does
     * not see the same intent.
     */
    private val started get() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    private val reported = mutableListOf<ServerStatus>()

    @Before
    fun foreground() {
        inForeground()
        ActivityHelper.clickAccelerateAd = false
        ActivityHelper.clickPingAd = false
        ServerHelper.callback = { reported.add(it) }
    }

    @After
    fun inForeground() {
        with(ActivityHelper.Companion) { setCount(0) }
        ActivityHelper.background = false
        ServerHelper.stopServer?.cancel()
        ServerHelper.connected = false
        ServerHelper.callback = null
    }

    @Test
    fun leavingSchedulesTheVpnStopAndComingBackCancelsItWithAHotStart() {
        ServerHelper.connected = true
        val screen = Robolectric.buildActivity(LionGuideNetworkActivity::class.java).setup()
        val guide = Robolectric.buildActivity(LionGuideActivity::class.java).setup()
        screen.pause().stop()
        guide.pause().stop()
        assertTrue(ActivityHelper.background)
        // Stopping both pages while connected reports BACKGROUND_CANCEL once and schedules the
        // stopServer job. The guide finishes, while the network screen stays.
        assertEquals(listOf(ServerStatus.BACKGROUND_CANCEL), reported)
        val stop = ServerHelper.stopServer!!
        assertTrue(stop.isActive)
        assertTrue(guide.get().isFinishing)
        assertFalse(screen.get().isFinishing)

        // Restarting before the job runs cancels it, leaves the background state and launches
        // LionLauncherActivity.
        screen.restart()
        assertTrue(stop.isCancelled)
        assertFalse(ActivityHelper.background)
        assertEquals(LionLauncherActivity::class.java.name, started?.component?.className)
    }

    @Test
    fun acceleratingStaysInTheBackgroundOnlyAfterItsAdClickWhoseReturnSkipsTheSplash() {
        val accelerating = Robolectric.buildActivity(LionAcceleratingActivity::class.java).create().start()
        // The ad click flag keeps the page alive across one stop. Restart then opens no splash and
        // clears the flag, so the next stop finishes the page.
        ActivityHelper.clickAccelerateAd = true
        accelerating.stop()
        assertFalse(accelerating.get().isFinishing)
        accelerating.restart()
        assertNull(started)
        assertFalse(ActivityHelper.clickAccelerateAd)
        accelerating.stop()
        assertTrue(accelerating.get().isFinishing)
    }
}
