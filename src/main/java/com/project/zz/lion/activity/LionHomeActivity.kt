/*
 * The home screen runs the VPN connect and disconnect flow and then opens the page that follows
 * it. A tap goes through gotoConnect or accelerate, which ask for VPN consent if needed, pick a
 * server and ask ServerHelper to connect. The status callback registered in loadData then drives
 * the rest: loadPingAd runs the ping stage, connectServerAnimation runs the connect animation, and
 * showConnectAd ends on the result page or the accelerating page. When the activity is not resumed
 * or the app is in the background, flags such as gotoResult and gotoAcceleratingPage hold the
 * navigation until onResume replays it. The three Job fields and loadingAd keep a new action from
 * starting while a flow is running.
 */
package com.project.zz.lion.activity

import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.project.zz.lion.R
import com.project.zz.lion.admob.AdmobHelper
import com.project.zz.lion.databinding.AcHomeBinding
import com.project.zz.lion.entity.AdmobPosition
import com.project.zz.lion.entity.ServerStatus
import com.project.zz.lion.helper.ActivityHelper
import com.project.zz.lion.helper.ServerHelper
import com.project.zz.lion.remote.LionRemoteManager
import com.project.zz.lion.utils.AndroidUtil
import com.project.zz.lion.utils.LionLogUtil
import com.project.zz.lion.utils.PreUtil
import com.project.zz.lion.utils.ToastUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class LionHomeActivity: com.project.zz.lion.activity.BaseBindActivity<AcHomeBinding>() {

    /**
     * Set to true just before the VPN consent screen opens, so the next onResume only clears it
     * and returns early, without auto-connecting or loading the home ad.
     */
    private var showDialog = false
    /**
     * Read from the "auto_connect" extra and used once: onResume clears it, sets fromGuidePage and
     * calls accelerate.
     */
    private var autoConnect = false
    /**
     * Set to true once a disconnect has been requested and cleared in gotoResult. While it is
     * true, the test-network and server-list taps are ignored.
     */
    private var waitCallbacking = false
    /**
     * Set to true by showConnectingUI and showDisconnectingUI, and cleared by the two final UI
     * methods. connecting() falls back to it, so taps stay blocked until a final UI has been
     * drawn.
     */
    private var loadingAd = false

    /**
     * Each job counts as running only while it is neither completed nor cancelled, as checked by
     * pinging, connecting and disconnecting.
     */
    private var connectServerJob: Job? = null
    private var disconnectServerJob: Job? = null
    private var pingServerJob: Job? = null

    /**
     * Chooses where a finished connect leads: true opens the accelerating page, false opens the
     * result page. The permission callback also uses it to resume the action that asked for
     * consent.
     */
    private var gotoAccelerating = false
    /**
     * Set when gotoAccelerate runs while the app is in the background, so onResume opens the
     * accelerating page later.
     */
    private var gotoAcceleratingPage = false
    /**
     * Set when gotoResult runs while the activity is not resumed, so onResume opens the result
     * page later.
     */
    private var gotoResult = false

    /**
     * Set when a new server is picked while connected. The STOP callback then reconnects to that
     * server instead of showing the connect ad.
     */
    private var resetServer = false

    /**
     * Set when the server list returns a choice and cleared in gotoResult.
     */
    private var fromListPage = false
    /**
     * Marks a connect that began from auto-connect, so the lionv_pre_* events are logged. It is
     * cleared when the server list opens or after the result page opens while connected.
     */
    private var fromGuidePage = false

    /**
     * Time of the last accelerating-page launch, used for the 2000 ms debounce in gotoAccelerate.
     */
    private var accelerateTime = 0L
    private var timeJob: Job? = null

    /**
     * Launches the VPN consent intent. On RESULT_OK it resumes the action that asked for consent,
     * chosen by gotoAccelerating. Any other result does nothing, so the UI stays as it was.
     */
    private val permission = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            LionRemoteManager.addFirebaseEvent("lion_pm2", null)
            if (gotoAccelerating) {
                accelerate()
            } else {
                gotoConnect()
            }
        }
    }

    override fun loadVB() = AcHomeBinding.inflate(layoutInflater)

    /**
     * Marks the home screen as present in ActivityHelper, reads the auto-connect extra and
     * registers the ServerHelper status callback that drives the flow. Statuses other than the
     * three handled here are ignored.
     */
    override fun loadData() {
        ActivityHelper.home = true
        autoConnect = intent.getBooleanExtra("auto_connect", false)
        ServerHelper.init {
            when(it) {
                // A new connection first goes through the ping stage. The connected UI is drawn
                // later, by the connect animation and showConnectAd.
                ServerStatus.CONNECTED -> {
                    if (fromGuidePage) {
                        LionRemoteManager.addFirebaseEvent("lionv_pre_con1", null)
                    }
                    loadPingAd()
                }
                // With resetServer set, this stop is part of a server switch, so the app
                // reconnects at once. Otherwise showConnectAd(true) runs, which ends on the result
                // page after the ad.
                ServerStatus.STOP -> {
                    if (resetServer) {
                        resetServer = false
                        showDisconnectUI()
                        gotoConnect()
                    } else {
                        showConnectAd(true)
                    }
                }
                // If the connection is up but the ping stage is still running, the connection is
                // dropped. Otherwise the UI is brought in line with the current connection state.
                ServerStatus.BACKGROUND_CANCEL -> {
                    if (ServerHelper.connected) {
                        if (pinging()) {
                            ServerHelper.disConnectServer()
                        } else {
                            showConnectedUI()
                        }
                    } else {
                        showDisconnectUI()
                    }
                }
                else -> {}
            }
        }
    }

    override fun loadView() {
        binding.testNetworkText.setOnClickListener {
            // Opens only when no ping, connect or disconnect is running, no disconnect callback is
            // pending and the view's debounce allows it.
            if (!pinging() && !connecting() && !disconnecting() && enableClick(it) && !waitCallbacking) {
                LionRemoteManager.addFirebaseEvent("lionv_testnet", null)
                startActivity(Intent(this, LionTestLoadingActivity::class.java))
            }
        }

        binding.llServer.setOnClickListener {
            if (!pinging() && !connecting() && !disconnecting() && enableClick(it) && !waitCallbacking) {
                // Request code 1000. onActivityResult handles result 1001 from this screen by
                // reconnecting to the chosen server.
                startActivityForResult(Intent(this, LionServerActivity::class.java), 1000)
                fromGuidePage = false
            }
        }

        // Hides the guide, saves the flag so the guide is not shown again, and starts a connect.
        binding.guideButton.setOnClickListener {
            binding.groupGuide.visibility = View.INVISIBLE
            PreUtil.putValue("guide_connect", true)
            gotoConnect()
        }

        // Only one of the two progress views is visible at a time, matching the connection state,
        // so each tap maps to a single action.
        binding.connectProgress.setOnProgressClickListener {
            if (!connecting() && enableClick(binding.connectProgress)) gotoConnect()
        }

        binding.disconnectProgress.setOnProgressClickListener {
            if (!disconnecting() && enableClick(binding.disconnectProgress)) gotoDisconnect()
        }

        binding.accelerateButton.setOnClickListener {
            if (enableClick(it)) accelerate()
        }

        // Cancelling the countdown stops the gotoAccelerate call at its end.
        binding.dialog.cancelText.setOnClickListener {
            LionRemoteManager.addFirebaseEvent("lionv_boost_pop0", null)
            timeJob?.cancel()
            binding.group.visibility = View.INVISIBLE
        }

        // Cancels the countdown and opens the accelerating page at once, without waiting.
        binding.dialog.okText.setOnClickListener {
            LionRemoteManager.addFirebaseEvent("lionv_boostAll", null)
            LionRemoteManager.addFirebaseEvent("lionv_boost_pop1", null)
            timeJob?.cancel()
            binding.group.visibility = View.INVISIBLE
            gotoAccelerate(false)
        }

        showCurrentServerUI()

        if(ServerHelper.connected) {
            showConnectedUI()
        } else {
            showDisconnectUI()
        }

        // The flag counts only if the key exists and is stored as true. When auto-connecting
        // without the flag, the guide keeps its layout visibility.
        val guideConnect = PreUtil.findValue("guide_connect") && PreUtil.pre.getBoolean("guide_connect", false)
        if (guideConnect) {
            binding.groupGuide.visibility = View.INVISIBLE
        } else if (!autoConnect) {
            binding.groupGuide.visibility = View.VISIBLE
        }
    }

    /**
     * Runs after the ping stage. If the connection dropped in the meantime, it resets the UI and
     * shows a toast instead of animating.
     */
    fun connectServerAnimation() {
        if (ServerHelper.connected) {
            // Ads are loaded and shown only when the refer_mode key exists and holds true. The
            // same check appears in loadPingAd, showConnectAd and onResume.
            val mode = PreUtil.findValue("refer_mode") && PreUtil.pre.getBoolean("refer_mode", false)
            connectServerJob = lifecycleScope.launch { //连接动画
                // The 15 s limit matches the slowest case of the progress loop (step 1 from 40 to
                // 100). An ad load still pending then is cancelled and the connect ad step follows.
                withTimeoutOrNull(15000L) {
                    showConnectingUI()
                    // Shared by the two child coroutines below: the ad loader raises it to 5 so
                    // the bar finishes faster.
                    var step = 1
                    launch {
                        // Runs until withTimeoutOrNull's block finishes, because it waits for its
                        // child coroutines. From 40 at step 1 every 250 ms that is 60 ticks,
                        // about 15 s. Once step becomes 5 it is at most 12 ticks, about 3 s.
                        while (binding.connectProgress.progress < 100) {
                            binding.connectProgress.progress += step
                            runOnUiThread {
                                binding.progressText.text = "Connecting…${binding.connectProgress.progress}%"
                            }
                            delay(250L)
                        }
                    }
                    // When mode is false, step becomes 5 at once. From 40 that is 12 ticks of 250
                    // ms, so the animation lasts about 3 s.
                    launch {
                        if (mode) {
                            LionLogUtil.d("lion_admob_log", "连接动画过程检查广告缓存")
                            AdmobHelper.loadAd2()
                            AdmobHelper.loadAd(AdmobPosition.vconnect)?.join()
                        }
                        step = 5
                    }
                }
                // Reached after both children finish or the timeout fires. The connect ad step
                // then decides which page comes next.
                showConnectAd(false)
            }
        } else {
            showDisconnectUI()
            Toast.makeText(this, "connect fail.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Marks ActivityHelper.connecting for the length of the ping stage and clears it before
     * handing off to the connect animation.
     */
    private fun loadPingAd() {
        ActivityHelper.connecting = true
        pingServerJob = lifecycleScope.launch { //ping动画
            val mode = PreUtil.findValue("refer_mode") && PreUtil.pre.getBoolean("refer_mode", false)
            withTimeoutOrNull(15000L) {
                showPingUI()
                var step = 1
                launch {
                    // Same pacing as the connect animation: from 40, step 1 takes about 15 s and
                    // step 5 about 3 s, so the timeout is reached only while the ad load is still
                    // pending; the load is then cancelled and the ping stage hands off below.
                    while (binding.pingProgress.progress < 100) {
                        binding.pingProgress.progress += step
                        delay(250L)
                    }
                }
                if (mode) {
                    LionRemoteManager.addFirebaseEvent("lionv_enter_12", null)
                    LionLogUtil.d("lion_admob_log", "ping动画检查广告缓存")
                    launch {
                        AdmobHelper.loadAd()
                        AdmobHelper.loadAd(AdmobPosition.pinginter)?.join()
                        step = 5
                    }
                } else {
                    step = 5
                    LionLogUtil.d("lion_admob_log", "审核模式，ping过程不检查广告")
                }
            }
            // Without ad mode, the flow goes straight to the connect animation. With ad mode, it
            // waits for the pinginter ad to close, and skips the animation if the app is then in
            // the background.
            if (!mode) {
                ActivityHelper.connecting = false
                connectServerAnimation()
            } else {
                AdmobHelper.displayAd(AdmobPosition.pinginter, this@LionHomeActivity, null) {
                    ActivityHelper.connecting = false
                    if (!ActivityHelper.background) {
                        connectServerAnimation()
                    }
                }
            }
        }
    }

    /**
     * fromStop is true when called from the STOP callback. A stop never shows the "connect fail."
     * toast, and it still reaches the result page after the ad.
     */
    private fun showConnectAd(fromStop:Boolean = false) {
        val referMode = PreUtil.findValue("refer_mode") && PreUtil.pre.getBoolean("refer_mode", false)
        // The direct path applies only when connected, no ads are shown and this is not a stop
        // callback. Every other case goes through the vconnect ad.
        if (ServerHelper.connected && !referMode && !fromStop) { //连接成功 && 无广告 && 不是断开回调
            showConnectedUI()
            if (gotoAccelerating) {
                gotoAccelerate(false)
            } else {
                gotoResult()
            }
        } else { //没有连接成功 或者 有广告 或者 断开回调
            LionRemoteManager.addFirebaseEvent(if (ServerHelper.connected) "lionv_enter_3" else "lionv_enter_4", null)
            if (ServerHelper.connected) {
                showConnectedUI()
            } else {
                showDisconnectUI()
            }
            // The display position is set to the position's own name before the ad is shown.
            AdmobPosition.vconnect.showPosition = AdmobPosition.vconnect.name
            // After the ad: connected with gotoAccelerating set opens the accelerating page;
            // disconnected from a failed connect shows the toast and stops. Every other case opens
            // the result page, for example connected with gotoAccelerating false, or disconnected
            // after a stop.
            AdmobHelper.displayAd(AdmobPosition.vconnect, this, null) {
                if (ServerHelper.connected) {
                    if (gotoAccelerating) {
                        gotoAccelerate(false)
                        return@displayAd
                    }
                } else {
                    if (!fromStop) {
                        Toast.makeText(this, "connect fail.", Toast.LENGTH_LONG).show()
                        return@displayAd
                    }
                }
                gotoResult()
            }
        }
    }

    private fun disconnecting(): Boolean {
        if (null != disconnectServerJob && !disconnectServerJob!!.isCompleted && !disconnectServerJob!!.isCancelled) {
            return true
        }
        return false
    }

    private fun pinging(): Boolean {
        if (null != pingServerJob && !pingServerJob!!.isCompleted && !pingServerJob!!.isCancelled) {
            return true
        }
        return false
    }

    /**
     * Falls back to loadingAd, which showDisconnectingUI also sets. This makes the method return
     * true during a disconnect as well, until a final UI is drawn.
     */
    private fun connecting(): Boolean {
        if (null != connectServerJob && !connectServerJob!!.isCompleted && !connectServerJob!!.isCancelled) {
            return true
        }
        return loadingAd
    }

    /**
     * A debounce for each view that keeps the time of the last accepted click in the view's tag.
     * Example: a first click with no tag stores the time and returns true; a click 1000 ms later
     * returns false and leaves the tag as it was; a click at 1600 ms returns true and stores the
     * new time. A tag that is not a Long is overwritten.
     */
    private fun enableClick(view: View):Boolean {
        val time = System.currentTimeMillis()
        if (view.tag is Long) {
            LionLogUtil.d(msg = "当前view点击太频繁，稍后再试！！！")
            val last = view.tag as Long
            if ((time - last) >= 1500) {
                view.tag = time
                return true
            } else {
                return false
            }
        }
        view.tag = time
        return true
    }

    /**
     * When already connected, it opens the accelerating page with showFirstAd set to true.
     * Otherwise it works like gotoConnect, but sets gotoAccelerating so the connect ends on the
     * accelerating page.
     */
    private fun accelerate() {
        LionRemoteManager.addFirebaseEvent("lionv_boost", null)
        LionRemoteManager.addFirebaseEvent("lionv_boostAll", null)
        if (ServerHelper.connected) { //已经连接上
            gotoAccelerate(true)
        } else {
            val vpnRet = VpnService.prepare(this)
            if (null != vpnRet) { //检查vpn权限
                LionRemoteManager.addFirebaseEvent("lion_pm", null)
                showDialog = true
                gotoAccelerating = true
                // showDialog makes the onResume that follows the consent screen skip its other
                // work.
                permission.launch(vpnRet)
                return
            } else if (!AndroidUtil.isNetworkAvailable()) { //检查当前网络是否可用
                Toast.makeText(this, "Local network is not turned on.", Toast.LENGTH_LONG).show()
                return
            }
            gotoAccelerating = true
            LionRemoteManager.addFirebaseEvent("lion_link", null)
            if (fromGuidePage) LionRemoteManager.addFirebaseEvent("lionv_pre_con", null)
            // With no server chosen yet, or in fast mode, a random server is taken from the remote
            // list.
            if (null == ServerHelper.currentServer || ServerHelper.fastConnect) {  //第一次使用或者默认选择fast服
                ServerHelper.currentServer = ServerHelper.randomServer(LionRemoteManager.server)
            }
            if (null != ServerHelper.currentServer) { //连接
                ServerHelper.connectServer()
            } else {
                // With no server, the ping stage still runs. The connect animation then finds no
                // connection and shows the disconnected UI with "connect fail.".
                loadPingAd()
            }
        }
    }

    /**
     * Follows the same steps as accelerate's unconnected branch, but clears gotoAccelerating so
     * the flow ends on the result page.
     */
    private fun gotoConnect() {
        val vpnRet = VpnService.prepare(this)
        if (null != vpnRet) { //检查vpn权限
            LionRemoteManager.addFirebaseEvent("lion_pm", null)
            showDialog = true
            gotoAccelerating = false
            permission.launch(vpnRet)
        } else if (!AndroidUtil.isNetworkAvailable()) { //检查当前网络是否可用
            Toast.makeText(this, "Local network is not turned on.", Toast.LENGTH_LONG).show()
        } else {
            gotoAccelerating = false
            LionRemoteManager.addFirebaseEvent("lion_link", null)
            if (null == ServerHelper.currentServer || ServerHelper.fastConnect) {  //第一次使用或者默认选择fast服
                ServerHelper.currentServer = ServerHelper.randomServer(LionRemoteManager.server)
            }
            if (null != ServerHelper.currentServer) { //连接
                ServerHelper.connectServer()
            } else {
                loadPingAd()
            }
        }
    }

    /**
     * Logs the time connected, in milliseconds, as a string. It then animates from 50 to 100, one
     * step every 50 ms (about 2.5 s), before requesting the disconnect. The STOP callback does the
     * rest.
     */
    private fun gotoDisconnect() {
        val bundle = Bundle()
        bundle.putString("duration", (System.currentTimeMillis() - ServerHelper.connectTime).toString())
        LionRemoteManager.addFirebaseEvent("lion_disLink", bundle)
        disconnectServerJob = lifecycleScope.launch {
            showDisconnectingUI()
            while (binding.disconnectProgress.progress < 100) {
                binding.disconnectProgress.progress++
                runOnUiThread { binding.progressText.text = "Disconnecting…${binding.disconnectProgress.progress}%" }
                delay(50)
            }
            ServerHelper.disConnectServer() //断开连接
            waitCallbacking = true
        }
    }

    /**
     * In the foreground it opens the accelerating page, with a 2 s debounce shared by all callers;
     * a call inside the window is dropped. In the background it only sets gotoAcceleratingPage for
     * onResume.
     */
    private fun gotoAccelerate(showFirstAd:Boolean = false) {
        if (!ActivityHelper.background) { //app不在后台时才打开后续页面
            gotoAcceleratingPage = false
            val time = System.currentTimeMillis()
            if ((time - accelerateTime) < 2000) { //全开加速功能点击太频繁
                return
            }
            accelerateTime = time
            startActivity(Intent(this, LionAcceleratingActivity::class.java).apply {
                putExtra("showFirstAd", showFirstAd)
            })
        } else { //app进入后台，跳转到前台时候再处理
            gotoAcceleratingPage = true
        }
    }

    /**
     * Request code 111. A later result of 112 from this page starts the countdown dialog in
     * onActivityResult. waitCallbacking is cleared whether or not the page opens now.
     */
    private fun gotoResult() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) { //activity不是处于暂停状态
            gotoResult = false
            fromListPage = false
            startActivityForResult(Intent(this, LionResultActivity::class.java), 111)
            if (fromGuidePage && ServerHelper.connected) {
                LionRemoteManager.addFirebaseEvent("lionv_pre_res", null)
                fromGuidePage = false
            }
        } else { //activity处于暂停状态，进入前台的时候再跳转
            gotoResult = true
        }
        waitCallbacking = false
    }

    private fun showCurrentServerUI() {
        // In fast mode, or with no server chosen, the screen shows the fastServer entry instead of
        // the stored server.
        if (ServerHelper.fastConnect || null == ServerHelper.currentServer) {
            val server = ServerHelper.fastServer()
            binding.serverIcon.setImageResource(server.showIcon())
            binding.serverName.text = server.cityName
        } else {
            binding.serverIcon.setImageResource(ServerHelper.currentServer!!.showIcon())
            binding.serverName.text = ServerHelper.currentServer!!.cityName
        }
    }

    private fun showConnectingUI() {
        loadingAd = true
        // Starts the bar at 40, the starting value the timeout comments in the connect animation
        // assume.
        binding.connectProgress.progress = 40f
        binding.connectProgress.visibility = View.VISIBLE
        binding.disconnectProgress.visibility = View.INVISIBLE
        binding.pingProgress.visibility = View.INVISIBLE
        binding.accelerateButton.isEnabled = false
    }

    /**
     * Cancelling all three jobs stops any running animation, so later progress ticks cannot
     * overwrite this final state.
     */
    private fun showConnectedUI() {
        loadingAd = false
        pingServerJob?.cancel()
        connectServerJob?.cancel()
        disconnectServerJob?.cancel()
        binding.progressText.text = "Tap to disconnect"
        binding.serverStatusIcon.setImageResource(R.mipmap.lion_vpn_connected_icon)
        binding.disconnectProgress.visibility = View.VISIBLE
        binding.connectProgress.visibility = View.INVISIBLE
        binding.pingProgress.visibility = View.INVISIBLE
        binding.disconnectProgress.progress = 100f
        binding.accelerateButton.isEnabled = true
    }

    /**
     * A disconnect starts its bar at 50, which is why gotoDisconnect needs 50 steps to reach 100.
     */
    private fun showDisconnectingUI() {
        loadingAd = true
        binding.disconnectProgress.progress = 50f
        binding.disconnectProgress.visibility = View.VISIBLE
        binding.connectProgress.visibility = View.INVISIBLE
        binding.pingProgress.visibility = View.INVISIBLE
        binding.accelerateButton.isEnabled = false
    }

    private fun showDisconnectUI() {
        loadingAd = false
        pingServerJob?.cancel()
        connectServerJob?.cancel()
        disconnectServerJob?.cancel()
        binding.progressText.text = "Tap to connect"
        binding.serverStatusIcon.setImageResource(R.mipmap.lion_vpn_disconnect_icon)
        binding.connectProgress.visibility = View.VISIBLE
        binding.disconnectProgress.visibility = View.INVISIBLE
        binding.pingProgress.visibility = View.INVISIBLE
        binding.connectProgress.progress = 100f
        binding.accelerateButton.isEnabled = true
    }

    /**
     * Does not set loadingAd; pinging() covers the ping stage through pingServerJob.
     */
    private fun showPingUI() {
        binding.progressText.text = "Waiting for ping…"
        binding.pingProgress.visibility = View.VISIBLE
        binding.disconnectProgress.visibility = View.INVISIBLE
        binding.connectProgress.visibility = View.INVISIBLE
        binding.pingProgress.progress = 40f
        binding.accelerateButton.isEnabled = false
    }

    /**
     * The back press does not close the activity; it sends the user to the launcher. It is ignored
     * while a connect or disconnect is running.
     */
    override fun onBackPressed() {
        if (!connecting() && !disconnecting()) {
            val startMain = Intent(Intent.ACTION_MAIN)
            startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startMain.addCategory(Intent.CATEGORY_HOME)
            startActivity(startMain)
        }
    }

    /**
     * Calls ServerHelper.exitApp when the home screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        //app退出释放工作
        ServerHelper.exitApp()
    }

    /**
     * Shows the dialog and counts down from 3, with one toast per second for 3, 2 and 1. It then
     * opens the accelerating page unless a dialog button cancelled timeJob first.
     */
    private fun showAccelerateUI() {
        binding.group.visibility = View.VISIBLE
        timeJob = lifecycleScope.launch {
            var time = 3
            while (time > 0) {
                runOnUiThread { ToastUtil.show("After " + time + "s, automatically execute the speed measurement function.", Toast.LENGTH_SHORT) }
                delay(1000)
                time--
            }
            gotoAccelerate(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // After 200 ms it checks again that the activity is still resumed, then handles one
        // pending case in order: the accelerating page, the result page, then a return from the
        // consent screen. Each of these returns early, skipping the home ad. Otherwise it runs any
        // auto-connect and then loads the native ad.
        lifecycleScope.launch(block = {
            delay(200)
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@launch
            //跳转到全开加速页面
            if (gotoAcceleratingPage) {
                gotoAccelerate(false)
                showDialog = false
                return@launch
            }
            //跳转到结果页
            if (gotoResult) {
                gotoResult()
                showDialog = false
                return@launch
            }
            //弹出vpn权限dialog
            if (showDialog) {
                showDialog = false
                return@launch
            }
            //自动连接
            if (autoConnect) {
                fromGuidePage = true
                autoConnect = false
                accelerate()
            }
            LionRemoteManager.addFirebaseEvent("lion_1", null)

            val referMode = PreUtil.findValue("refer_mode") && PreUtil.pre.getBoolean("refer_mode", false)
            if (referMode) {
                LionRemoteManager.addFirebaseEvent("lionv_enter_2", null)
                // Waits for the native ad to load, unless no load job is returned, then displays
                // it in adContent. If nothing was added there, a placeholder image is shown
                // instead.
                AdmobHelper.loadAd(AdmobPosition.vhomeNative)?.join()
                AdmobPosition.vhomeNative.showPosition = AdmobPosition.vhomeNative.name
                AdmobHelper.displayAd(AdmobPosition.vhomeNative, this@LionHomeActivity, binding.adContent) {
                    if (binding.adContent.childCount == 0) {
                        val img = ImageView(this@LionHomeActivity)
                        img.setImageResource(R.mipmap.lion_ad_zw)
                        binding.adContent.addView(img)
                    }
                }
            } else {
                binding.adContent.removeAllViews()
                binding.adContent.visibility = View.INVISIBLE
            }
            showDialog = false
        })
    }

    /**
     * Two returns are handled. Result 1001 from the server list triggers a reconnect to the new
     * server. Result 112 from the result page shows the countdown dialog 3 s later, but only if
     * the activity is still resumed and no flow is running.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 1001) {
            fromListPage = true
            if (ServerHelper.connected) { //之前是连接状态的话，先断开，断开回调后再连接
                resetServer = true
                // Only the disconnect is requested here. The STOP callback sees resetServer and
                // calls gotoConnect.
                ServerHelper.disConnectServer()
            } else { //如果之前是断开状态，直接连接服务器
                resetServer = false
                gotoConnect()
            }
            showCurrentServerUI()
        } else if (requestCode == 111 && resultCode == 112) {
            lifecycleScope.launch {
                delay(3000)
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    //判断目前的状态
                    if (connecting() || disconnecting() || pinging()) {
                        return@launch
                    }
                    LionRemoteManager.addFirebaseEvent("lionv_boost_pop", null)
                    showAccelerateUI()
                }
            }
        }
    }
}
