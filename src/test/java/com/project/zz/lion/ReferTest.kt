/*
 * Robolectric tests for reading the install referrer from a Play Store service that exists only on
 * the shadow package manager. installPlayStore registers the store package, makes the bind intent
 * resolve to its service and binds it to a stub that answers with the current referrer field, or
 * throws while readFails is set. refer resets GoogleReferHelper's request state, triggers a read,
 * then waits until a "riggs" event newer than the call has arrived and the referrer client is no
 * longer ready. It returns the stored refer_mode with the single place sent. Each test calls
 * settle first, so the app's own startup pool request is finished before the referrer is read.
 */
package com.project.zz.lion

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.RemoteException
import com.android.installreferrer.api.InstallReferrerClient
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.project.zz.lion.ServiceKit.await
import com.project.zz.lion.ServiceKit.sent
import com.project.zz.lion.ServiceKit.settle
import com.project.zz.lion.helper.GoogleReferHelper
import com.project.zz.lion.utils.PreUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReferTest {
    /**
     * Read by the stub at call time, so setting it before each refer call changes the store's
     * answer.
     */
    private var referrer = ""
    /**
     * While true, every read through the stub fails with a RemoteException instead of returning a
     * bundle.
     */
    private var readFails = false
    /** The store connections open while the referrer was read. */
    private var open = listOf<ServiceConnection>()
    /**
     * Its package name doubles as the installed store package and as the package of the resolved
     * service.
     */
    private val service = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")

    /** A Play Store on the device whose install referrer service answers [referrer]. */
    @Suppress("DEPRECATION")
    private fun installPlayStore() {
        val app = RuntimeEnvironment.getApplication()
        val store = service.packageName
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = store
            versionCode = 90000000
            applicationInfo = ApplicationInfo().apply { packageName = store }
        })
        // Without this resolve entry, the bind intent for the referrer service would resolve to no
        // service in the store package.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = store; name = service.className } })
        // The stub answers each referrer read with a bundle whose install_referrer is the current
        // referrer field.
        shadowOf(app).setComponentNameAndServiceForBindService(service, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle): Bundle {
                // Snapshot taken during the read, so tests can later reach the connections that
                // were open while the store was being read.
                open = shadowOf(app).boundServiceConnections.toList()
                if (readFails) throw RemoteException("store gone")
                return Bundle().apply { putString("install_referrer", referrer) }
            }
        })
        // Binding connects at once, and unbinding never reports a disconnect, so the app only sees
        // a disconnect when a test delivers one itself.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true)
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
    }

    /** A first launch's request for the referrer. */
    private fun ask() {
        // The field is static, hence setInt on null; zeroing it makes every call start like a
        // first launch, whatever ran earlier in the same JVM.
        GoogleReferHelper::class.java.getDeclaredField("requestCount").apply { isAccessible = true }.setInt(null, 0)
        // Test outcomes are read from this flag: true after a good read, false after a failed one.
        PreUtil.putValue("google_request", false)
        GoogleReferHelper.getReferResult()
    }

    /** A first launch asking the store for [referrer]: refer_mode and the lion_place user property sent. */
    private fun refer(referrer: String): Pair<Boolean, String> {
        this.referrer = referrer
        // Collected events accumulate across calls, so this timestamp keeps events from earlier
        // refer calls out of places().
        val start = System.currentTimeMillis()
        // Takes the events with rostrum "riggs" whose "rhythmic" time is at or after start, and
        // reads each one's lion_place>carefree value.
        fun places() = sent("riggs").filter { it["rhythmic"].asLong >= start }.map { it["riggs"].asJsonObject["lion_place>carefree"].asString }
        val client = GoogleReferHelper::class.java.getDeclaredField("referrerClient").apply { isAccessible = true }
        ask()
        // the place is sent, then the store connection ended
        assertTrue(await { places().isNotEmpty() && !(client.get(null) as InstallReferrerClient).isReady })
        // single() also asserts that exactly one place event was sent for this request.
        return PreUtil.getValue("refer_mode", false) to places().single()
    }

    @Test
    fun referrerSetsReferModeAndPlaceAndSendsTheInstallEvent() {
        settle()
        installPlayStore()
        // Example: a referrer with utm_source=google and a gclid keeps refer_mode true and sends
        // place "a".
        assertEquals(true to "a", refer("utm_source=google&gclid=Cj0K"))
        assertTrue(PreUtil.getValue("google_request", false))
        // The install event carries the raw referrer string under voss.surtout.
        assertTrue(await { sent().any { it["voss"]?.asJsonObject?.get("surtout")?.asString == referrer } })
    }

    @Test
    fun aStoreDisconnectAfterSetupIsIgnoredAndAFailedReadAsksAgainNextStart() {
        settle()
        installPlayStore()
        assertEquals(true to "a", refer("gclid=1"))
        // Delivers a disconnect to each connection that was open during the read; the test then
        // expects the helper to carry on as normal.
        open.forEach { it.onServiceDisconnected(service) }

        readFails = true
        // Emptied so that await below can tell that the stub has been reached again.
        open = emptyList()
        ask()
        // Waits until the failing read has happened and every connection bound for it has been
        // unbound.
        assertTrue(await { open.isNotEmpty() && shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections.isEmpty() })
        // The default is true, so reading false proves that false was actually stored.
        assertFalse(PreUtil.getValue("google_request", true))
    }

    @Test
    fun placeTakesTheFirstMarkerAndOnlyAdMarkersKeepReferMode() {
        settle()
        installPlayStore()
        // Worked cases: "(not%20set)" gives place "a" while the decoded "(not set)" gives "h";
        // "gclid=1&utm_medium=organic" keeps refer_mode with "a", but organic alone turns it off
        // with "d"; an empty referrer gives false and "f".
        val cases = mapOf(
            "utm_source=fb4a&gclid=1" to (true to "b"),
            "gclid=1&utm_medium=organic" to (true to "a"),
            "utm_medium=(not%20set)" to (true to "a"),
            "utm_medium=(not set)" to (true to "h"),
            "utm_source=youtubeads" to (true to "a"),
            "adjust_reftag=x" to (true to "g"),
            "utm_source=bytedance" to (false to "c"),
            "utm_medium=organic" to (false to "d"),
            "utm_source=other" to (false to "e"),
            "" to (false to "f"))
        // The referrer is the assertion message, so a failure names its case.
        for ((referrer, expected) in cases) assertEquals(referrer, expected, refer(referrer))
    }
}
