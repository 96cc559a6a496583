/*
 * Checks how the app reacts when a network becomes available. It must store the device's IP, and
 * when the IP lookup answers CN it must show a toast and exit. The test calls the app's own
 * NetworkEvent callbacks, taken from those registered on the shadow ConnectivityManager, instead
 * of changing the network. A second StandInServer started for "CN" is reached through tunnelTo
 * inside via. A SecurityManager catches the exit so the JVM goes on.
 */
package com.project.zz.lion

import android.net.ConnectivityManager
import com.project.zz.lion.ServiceKit.await
import com.project.zz.lion.ServiceKit.settle
import com.project.zz.lion.ServiceKit.tunnelTo
import com.project.zz.lion.ServiceKit.via
import com.project.zz.lion.helper.ActivityHelper
import com.project.zz.lion.helper.NetworkEvent
import com.project.zz.lion.utils.PreUtil
import java.nio.file.Paths
import java.security.Permission
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class IpRegionTest {

    @Test
    fun availableNetworkStoresTheIpAndACnAnswerShowsTheTipAndExits() {
        settle()
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        // Only the app's NetworkEvent callbacks are called; other registered callbacks are left
        // alone.
        val appCallbacks = shadowOf(cm).networkCallbacks.filterIsInstance<NetworkEvent>()
        fun networkAvailable() = appCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        // The stored IP is removed first, so findValue can only succeed if this call stored it.
        PreUtil.pre.edit().remove("network_ip").commit()
        networkAvailable()
        assertTrue(await { PreUtil.findValue("network_ip") })
        assertEquals("127.0.0.1", PreUtil.getValue("network_ip", ""))
        // A non-CN answer shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast())

        // the IP lookup answering CN: the stand-in started for CN, reached through a tunnel
        val cn = StandInServer.start(0, "CN", 0, Paths.get("target/standin/standin.p12"), Paths.get("stubs/standin/servers.txt"))
        val exited = AtomicBoolean()
        ActivityHelper.acTasks.clear()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exited.set(true)
                // Throwing blocks the exit after setting the flag, and the test can then check the
                // flag.
                throw SecurityException("exit trapped")
            }
        })
        try {
            via(tunnelTo(cn.port())) {
                networkAvailable()
                assertTrue(await { ShadowToast.getTextOfLatestToast() != null })
            }
            assertTrue(ShadowToast.getTextOfLatestToast().contains("Chinese Mainland"))
            assertTrue(await(6000) { exited.get() })
        } finally {
            // Both are undone in finally, so a failed assert leaves neither the exit trap nor the
            // CN server running for later tests.
            System.setSecurityManager(null)
            cn.stop()
        }
    }
}
