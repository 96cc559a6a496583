/*
 * Checks what the app's startup left behind before the test runs: the application registered in
 * LionApp and AppLauncher, and a NetworkEvent callback with the connectivity service. It also
 * checks the log uuid and device country in preferences, activity tracking in ActivityHelper, the
 * start events and the values stored in the background.
 */
package com.project.zz.lion

import android.net.ConnectivityManager
import com.project.zz.lion.activity.LionGuideNetworkActivity
import com.project.zz.lion.helper.ActivityHelper
import com.project.zz.lion.helper.NetworkEvent
import com.project.zz.lion.utils.PreUtil
import java.util.Locale
import java.util.UUID
import launcher.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /** What LionApp.onCreate (run by Robolectric before the test) set up and sent. */
    @Test
    fun onCreateSetsUpTheAppAndSendsItsStartEvents() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, LionApp.app)
        assertSame(app, AppLauncher.instance.app())
        assertTrue(AppLauncher.instance.isStarted)
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        assertTrue(connectivity.networkCallbacks.any { it is NetworkEvent })
        val uuid = PreUtil.getValue("log_uuid", "")
        // Parsing the uuid and printing it back must give the same string, so the stored value is
        // a canonical UUID; an empty value would throw.
        assertEquals(uuid, UUID.fromString(uuid).toString())
        assertEquals(Locale.getDefault().country, PreUtil.getValue("device_country", ""))
        // lifecycle tracking: ActivityHelper sees this app's activities
        val activity = Robolectric.buildActivity(LionGuideNetworkActivity::class.java).create().get()
        assertTrue(ActivityHelper.acTasks.contains(activity))
        // events of this start carry its log uuid; the background part stores the pool and ad id
        fun sent(rostrum: String) = ServiceKit.sent(rostrum).any { it["bilabial"].asString == uuid }
        // Waits up to 8000 ms for all four, then asserts each one alone, so a failure names the
        // missing one.
        ServiceKit.await(8000) {
            sent("first_open") && sent("lion_firstAPP") && PreUtil.findValue("server_pool") && PreUtil.findValue("tracking_enabled")
        }
        assertTrue("first_open", sent("first_open"))
        assertTrue("device country event", sent("lion_firstAPP"))
        assertTrue("server pool", PreUtil.findValue("server_pool"))
        assertTrue("ad id", PreUtil.findValue("tracking_enabled"))
    }
}
