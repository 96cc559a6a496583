/*
 * Drives the home screen through connect and disconnect taps, VPN consent, ads, the server list,
 * the result page, the connect guide and destroy. The top-level helpers are shared with other test
 * files. runUntil advances the main looper clock in steps. server builds LionServer entries on
 * loopback addresses. loopbackPool replaces the pool after settle. setUp gives each test a known
 * state: the pool, consent granted, a network with INTERNET capability, no current server, a count
 * of zero, foreground, and the guide marked done. tearDown leaves the app disconnected with no
 * background stop pending.
 */
package com.project.zz.lion

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import aidl.ShadowsocksConnection
import aidl.ShadowsocksService
import aidl.TrafficStats
import com.github.shadowsocks.database.PrivateDatabase
import com.project.zz.lion.activity.LionAcceleratingActivity
import com.project.zz.lion.activity.LionHomeActivity
import com.project.zz.lion.activity.LionResultActivity
import com.project.zz.lion.activity.LionServerActivity
import com.project.zz.lion.admob.AdmobHelper
import com.project.zz.lion.entity.AdmobPosition
import com.project.zz.lion.entity.LionServer
import com.project.zz.lion.helper.ActivityHelper
import com.project.zz.lion.helper.ServerHelper
import com.project.zz.lion.helper.ServerPoolHelper
import com.project.zz.lion.utils.PreUtil
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import preference.Settings
import state.TunnelState

/** Runs the main clock in 100 ms steps (letting IO threads work) until [done], at most [ms] of clock. */
internal fun runUntil(ms: Long = 30000, done: () -> Boolean) {
    // t counts main-looper clock, not wall time. With the default 30000 that is at most 300 steps
    // of 100 ms.
    var t = 0L
    while (!done()) {
        // Fails with "not reached" once the clock budget is spent, instead of looping forever.
        check(t < ms) { "not reached in $ms ms" }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // The short real sleep gives IO threads time to post their results before the next idle.
        Thread.sleep(2)
        t += 100
    }
}

internal fun server(i: Int, code: String, weight: Double = 1.0) = LionServer().apply {
    vpnIp = "127.0.0.$i"; cityCode = code; cityName = "City $i"; vpnWeight = weight
    ports = arrayListOf(9000 + i, 9100 + i)
}

/** Serves [servers] as the pool once this test's app start has built its own. */
internal fun loopbackPool(servers: List<LionServer>) {
    // Runs before the list is replaced, so that the app start's own pool build cannot overwrite
    // the servers set here.
    ServiceKit.settle()
    ServerPoolHelper.poolList.apply { clear(); addAll(servers) }
}

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val pool = listOf(server(2, "us"), server(3, "jp"), server(4, "de"))

    @Before
    fun setUp() {
        loopbackPool(pool)
        // A null prepare result means VPN consent is already given, so a connect tap opens no
        // consent dialog.
        ShadowVpnService.setPrepareResult(null)
        val cm = LionApp.app.getSystemService(ConnectivityManager::class.java)!!
        // Robolectric's default network has no capabilities, so INTERNET is added for the connect
        // checks to see a network.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        ServerHelper.currentServer = null
        with(ActivityHelper.Companion) { setCount(0) }
        ActivityHelper.background = false
        PreUtil.putValue("guide_connect", true)
    }

    @After
    fun tearDown() {
        ServerHelper.currentServer = null
        ServerHelper.connected = false
        // Cancelled here so that a stop scheduled during this test cannot act in the next one.
        ServerHelper.cancelBackgroundStopServer()
        ActivityHelper.background = false
    }

    /**
     * setup() brings the activity through create, start and resume, so its views are bound and
     * visible.
     */
    private fun home(): ActivityController<LionHomeActivity> = Robolectric.buildActivity(LionHomeActivity::class.java).setup()

    /** A tap on a ProgressView lands on its highlight's stroke view (child 1), which holds the click listener. */
    private fun tap(view: com.skydoves.progressview.ProgressView) = view.highlightView.getChildAt(1)!!.performClick()

    /** Taps connect on [home] and runs until it opens the result page; returns that request. */
    private fun connect(home: LionHomeActivity): Intent {
        tap(home.binding.connectProgress)
        return resultRequest(home)
    }

    private fun resultRequest(home: LionHomeActivity, ms: Long = 30000): Intent {
        var started: Intent? = null
        // nextStartedActivity removes one intent on each call. Intents started before the result
        // page are therefore consumed and skipped until the result page's intent appears.
        runUntil(ms) { started = shadowOf(home).nextStartedActivity; started?.component?.className == LionResultActivity::class.java.name }
        return started!!
    }

    private fun icon(view: android.widget.ImageView) = shadowOf(view.drawable).createdFromResId

    /**
     * Loads the profile whose id the app stored as "profileId". Its host and remotePort are
     * compared with the chosen server.
     */
    private fun profileHost() = PrivateDatabase.profileDao.getById(Settings.store.getLong("profileId", -1))!!

    @Test
    fun connectAsksConsentPingsConnectsWithAdsAndOpensTheResult() {
        PreUtil.putValue("refer_mode", true)
        AdmobHelper.setAd()
        // With a prepare intent the tap must ask consent first. The result is cleared before
        // answering, so the app's next consent check after RESULT_OK finds consent given.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        val home = home().get()
        tap(home.binding.connectProgress)
        val consent = shadowOf(home).nextStartedActivityForResult
        assertEquals("android.net.vpn.PREPARE", consent.intent.action)
        ShadowVpnService.setPrepareResult(null)
        shadowOf(home).receiveResult(consent.intent, Activity.RESULT_OK, null)
        resultRequest(home)
        val server = ServerHelper.currentServer!!
        assertTrue(server in pool)
        assertEquals(server.vpnIp, profileHost().host)
        // The port may be either of the server's two ports, so only membership is checked.
        assertTrue(profileHost().remotePort in server.ports)
        assertTrue(ServerHelper.connected)
        assertEquals("Tap to disconnect", home.binding.progressText.text.toString())
        // home's native ad, then the ping and connect interstitials
        assertEquals(3, PreUtil.pre.getInt("admob_showCount", 0))
    }

    @Test
    fun connectWithoutNetworkOnlyWarns() {
        val cm = LionApp.app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val home = home().get()
        tap(home.binding.connectProgress)
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        assertEquals("Local network is not turned on.", ShadowToast.getTextOfLatestToast())
        assertFalse(ServerHelper.connected || ServerHelper.currentServer != null)
    }

    @Test
    fun disconnectStopsTheTunnelAndOpensTheResult() {
        PreUtil.putValue("refer_mode", true)
        AdmobHelper.setAd()
        val home = home().get()
        connect(home)
        // This is the baseline after connecting, so the check below counts only the one show added
        // by disconnect.
        val shows = PreUtil.pre.getInt("admob_showCount", 0)
        tap(home.binding.disconnectProgress)
        // the animation runs before the tunnel is stopped
        assertTrue(home.binding.progressText.text.startsWith("Disconnecting…") && ServerHelper.connected)
        resultRequest(home)
        assertFalse(ServerHelper.connected)
        assertEquals(shows + 1, PreUtil.pre.getInt("admob_showCount", 0))
        assertEquals("Tap to connect", home.binding.progressText.text.toString())
    }

    @Test
    fun adLoadsPendingPastTheStepTimeoutsStillConnectAndOpenTheResult() {
        PreUtil.putValue("refer_mode", true)
        AdmobHelper.setAd()
        // An active Job that the test never completes becomes both load jobs of pinginter and
        // vconnect. The test expects connecting to go on past the step timeouts anyway. The
        // finally cancels the Job so that nothing is left running for later tests.
        val pending = Job()
        for (position in listOf(AdmobPosition.pinginter, AdmobPosition.vconnect)) {
            position.loadJob = pending
            position.loadJob2 = pending
        }
        try {
            val home = home().get()
            tap(home.binding.connectProgress)
            // Allows 40000 ms of clock, more than the default 30000, to leave room for the step
            // timeouts.
            resultRequest(home, 40000)
            assertTrue(ServerHelper.connected)
            assertFalse(ActivityHelper.connecting)
        } finally {
            pending.cancel()
        }
    }

    @Test
    fun serverListPickReconnectsToThePickedServer() {
        val home = home().get()
        connect(home)
        val profileId = Settings.store.getLong("profileId", -1)
        home.binding.llServer.performClick()
        val request = shadowOf(home).nextStartedActivityForResult
        // The list is built from the intent home started for its result, as the system would build
        // it.
        val list = Robolectric.buildActivity(LionServerActivity::class.java, request.intent).setup().get()
        val rv = list.binding.rvServer
        // Measuring and laying out by hand makes the RecyclerView create its rows. A 1000 by 2000
        // frame fits all four rows.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)
        // The extra row is "fast server", placed above the pool rows, which keep pool order.
        assertEquals(pool.size + 1, rv.childCount)
        val rows = (0 until rv.childCount).map { rv.getChildAt(it)!! }
        assertEquals(listOf("fast server") + pool.map { it.cityName }, rows.map { it.findViewById<android.widget.TextView>(R.id.server_name)!!.text.toString() })
        // The "de" server uses ge_vpn. Only the fast row has its own fast_vpn icon.
        assertEquals(listOf(R.mipmap.fast_vpn, R.mipmap.us_vpn, R.mipmap.jp_vpn, R.mipmap.ge_vpn),
            rows.map { icon(it.findViewById<android.widget.ImageView>(R.id.server_icon)!!) })
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE), rows.map { it.findViewById<View>(R.id.gg_icon)!!.visibility })
        // Picks the first pool server that is not current, so the click is a real change. Its row
        // is pick + 1, because the fast row comes first.
        val pick = pool.indexOfFirst { it !== ServerHelper.currentServer }
        rows[pick + 1].performClick()
        assertTrue(list.isFinishing)
        // Hands the list's result code back to home, as the system would after the list finishes.
        shadowOf(home).receiveResult(request.intent, shadowOf(list).resultCode, null)
        // Being connected alone could still mean the old connection. Requiring the host to match
        // the picked server's address shows the new profile is in use.
        runUntil { ServerHelper.connected && profileHost().host == pool[pick].vpnIp }
        assertFalse(ServerHelper.fastConnect)
        assertNotEquals(profileId, Settings.store.getLong("profileId", -1))
        assertEquals(pool[pick].cityName, home.binding.serverName.text.toString())
    }

    @Test
    fun resultPageShowsStatusAdAndBackLetsHomeOpenAccelerating() {
        PreUtil.putValue("refer_mode", true)
        AdmobHelper.setAd()
        val home = home().get()
        val request = connect(home)
        val result = Robolectric.buildActivity(LionResultActivity::class.java, request).setup().get()
        assertEquals(result.getString(R.string.vpn_status_text_connected), result.binding.vpnStatusText.text.toString())
        assertEquals(R.mipmap.lion_result_connected_icon, icon(result.binding.vpnStatus))
        runUntil { result.binding.adContent.childCount > 0 }
        result.binding.lionBack.performClick()
        runUntil { result.isFinishing }
        // The back path sets 112 as the result code, and that same code is delivered to home
        // below.
        assertEquals(112, shadowOf(result).resultCode)
        shadowOf(home).receiveResult(request, 112, null)
        // Home must show its group and then start the accelerating page, each within 4000 ms of
        // clock.
        runUntil(4000) { home.binding.group.visibility == View.VISIBLE }
        runUntil(4000) { shadowOf(home).nextStartedActivity?.component?.className == LionAcceleratingActivity::class.java.name }
    }

    @Test
    fun connectGuideShowsUntilTappedAndTapConnects() {
        // Removing the flag that setUp wrote makes home show the connect guide.
        PreUtil.pre.edit().remove("guide_connect").commit()
        val home = home().get()
        assertEquals(View.VISIBLE, home.binding.groupGuide.visibility)
        home.binding.guideButton.performClick()
        assertEquals(View.INVISIBLE, home.binding.groupGuide.visibility)
        // The guide button starts a connect, so the test waits until connected.
        runUntil { ServerHelper.connected }
        // A new home built after the guide was used does not show it again.
        assertEquals(View.INVISIBLE, home().get().binding.groupGuide.visibility)
    }

    @Test
    fun destroyingHomeStopsTheTunnelAndExits() {
        val controller = home()
        connect(controller.get())
        val states = mutableListOf<TunnelState>()
        // A separate connection records every tunnel state change, so the test sees exactly what
        // destroying home does to the tunnel.
        val watcher = ShadowsocksConnection()
        watcher.connect(LionApp.app, object : ShadowsocksConnection.Callback {
            override fun stateChanged(state: TunnelState, profileName: String?, msg: String?) { states.add(state) }
            override fun trafficUpdated(profileId: Long, stats: TrafficStats) {}
            override fun trafficPersisted(profileId: Long) {}
            override fun onServiceConnected(service: ShadowsocksService) {}
            override fun onServiceDisconnected() {}
            override fun onBinderDied() {}
        })
        var exitStatus: Int? = null
        // Records the exit status and throws, so that System.exit does not end the test JVM. The
        // empty checkPermission lets every other permission check pass.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) { exitStatus = status; throw SecurityException("exit $status") }
        })
        try {
            // runCatching absorbs the SecurityException thrown by the trapped exit during destroy.
            runCatching { controller.pause().stop().destroy() }
        } finally {
            // Removed in finally so that later tests run without the exit trap even if destroy
            // fails.
            System.setSecurityManager(null)
        }
        // Lets pending callbacks reach the watcher before it disconnects.
        ShadowLooper.idleMainLooper()
        watcher.disconnect(LionApp.app)
        assertEquals(0, exitStatus)
        // Exactly one state change is expected, Stopped.
        assertEquals(listOf(TunnelState.Stopped), states)
    }
}
