/*
 * Runs a VPN tunnel for the app and picks the server it connects to. connectServer builds a
 * Profile from currentServer, saves it and starts the tunnel. The tunnel reports back through
 * stateChanged, which sets connected and connectTime and passes a ServerStatus to callback.
 * pingServer and randomServer choose among the remote servers: first by ping, then by weighted
 * random. requestIp records the public IP and may end the app by country. init must run before the
 * other calls so the service is bound. currentServer must be set before connectServer.
 */
package com.project.zz.lion.helper

import aidl.ShadowsocksConnection
import aidl.ShadowsocksService
import aidl.TrafficStats
import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Toast
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.database.Profile
import com.google.gson.Gson
import com.project.zz.lion.LionApp
import com.project.zz.lion.activity.LionResultActivity
import com.project.zz.lion.entity.LionServer
import com.project.zz.lion.entity.ServerStatus
import com.project.zz.lion.remote.LionRemoteManager
import com.project.zz.lion.utils.LionLogUtil
import com.project.zz.lion.utils.PreUtil
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.random.Random
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import preference.Settings
import state.TunnelState
import tunnel.Tunnel

object ServerHelper : ShadowsocksConnection.Callback {
    const val TAG = "lion_server_log"
    private val connection = ShadowsocksConnection()
    var callback: ((status: ServerStatus) -> Unit)? = null
    var stopServer: Job? = null
    /**
     * Only stateChanged changes this flag and connectTime, so it stays false until the tunnel
     * reports Connected. connectTime is the epoch millisecond of that event, and 0 after Stopped.
     */
    var connected = false
    var connectTime: Long = 0
    var currentServer: LionServer? = null
    /**
     * When true, pingServer tests the whole remote list. When false, it tests only currentServer.
     * In this object it is set back to true only by init.
     */
    var fastConnect = true

    /**
     * Binds the service and resets state only while no server is chosen. A later call with
     * currentServer set just replaces callback.
     */
    fun init(event: (ServerStatus) -> Unit) {
        if (currentServer == null) {
            connectCallback()
            fastConnect = true
            connected = false
        }
        callback = event
    }

    private fun connectCallback() {
        connection.connect(LionApp.app, this)
    }

    /**
     * Stops the tunnel, unbinds, then ends the process. exitProcess does not return, so no caller
     * code after exitApp runs.
     */
    private fun disConnectCallback() {
        LionLogUtil.d(TAG, "退出Lion应用")
        disConnectServer()
        connection.disconnect(LionApp.app)
        exitProcess(0)
    }

    /**
     * Throws NullPointerException if currentServer is null. It also throws if currentServer has no
     * ports, since Random.nextInt(0) rejects a bound of 0.
     */
    fun connectServer() {

        LionRemoteManager.addFirebaseEvent("lion_link0", null)

        // Picks a port uniformly. For example, three ports gives index 0, 1 or 2.
        val index = Random.nextInt(currentServer!!.ports.size)

        Profile().apply {
            host = currentServer!!.vpnIp
            remotePort = currentServer!!.ports[index]
            name = currentServer!!.cityName
            password = currentServer!!.vpnPwd
            method = currentServer!!.vpnProtocol
            // The 0 is overwritten by the id that create returns, and that id is the one stored
            // under "profileId".
            id = 0
            userOrder = PrivateDatabase.profileDao.nextOrder() ?: 0
            // 保存配置
            id = PrivateDatabase.profileDao.create(this)

            // 存储profileId
            Settings.store.putLong("profileId", id)
        }

        // 启动服务
        Tunnel.startService()
    }


    /**
     * Stopping, like starting, is only confirmed later through stateChanged with Stopped.
     */
    fun disConnectServer() {
        Tunnel.stopService()
    }

    /**
     * 当前网络ip
     */
    fun getCurrentAddress(): String {
        return if (connected) {
            currentServer!!.vpnIp
        } else {
            if (!PreUtil.findValue("network_ip")) {
                "127.0.0.1"
            } else {
                PreUtil.pre.getString("network_ip", "127.0.0.1") as String
            }
        }
    }

    /**
     * 退出Lion应用
     */
    fun exitApp() {
        disConnectCallback()
    }

    /**
     * ping proxy
     *
     * @param ipAddress
     * @return
     */
    @SuppressLint("SuspiciousIndentation")
    private fun ping(ipAddress: String): Int {
        var rtt: Int
        try {
            val process =
                Runtime.getRuntime().exec(arrayOf("ping", "-c", "1", "-w", "2.5", ipAddress))
            process.let { p ->
                val pingSummary = InputStreamReader(
                    p.getInputStream(),
                    kotlin.text.Charsets.UTF_8
                ).readText()
                p.destroy()

                if (pingSummary.contains("avg")) {

                    // Example: "rtt min/avg/max/mdev = 10.1/12.6/15.0/0.5 ms" becomes " = 10.1",
                    // "12.6", "15.0", "0.5 ms" after the split, so part 1 gives 12.6, which rounds
                    // to 13. A parse error lands in the catch and yields -1.
                    val avgStartIndex = pingSummary.indexOf(" = ")

                    val rttParts = pingSummary.substring(avgStartIndex).split("/")

                    val avg = rttParts[1].toFloat()
                    rtt = avg.roundToInt()
                } else {
                    rtt = -1
                }

            }

        } catch (e: Exception) {
            rtt = -1
        }

        return rtt
    }

    /**
     * 测速并返回可用的Server列表
     */
    suspend fun pingServer(): ArrayList<LionServer> {

        val ret = arrayListOf<LionServer>()

        var serverList = arrayListOf<LionServer>()

        if (fastConnect) {
            serverList.addAll(LionRemoteManager.server)
        } else {
            currentServer?.let {
                serverList.add(it)
            }
        }

        val count = serverList.size

        val groupSize = 20

        val groups: MutableList<List<LionServer>> = ArrayList()

        // Example: 45 servers gives 2 full groups of 20 plus a group of 5 (indices 40 to 44).
        // Exactly 20 gives one group, and an empty list returns at once without pinging.
        if (serverList.size in 1..groupSize) {
            groups.add(serverList.subList(0, count))
        } else if (serverList.size > groupSize) {
            val fullGroups = count / groupSize
            val spareCount = count % groupSize

            // 主要分组
            for (i in 0 until fullGroups) {
                groups.add(serverList.subList(i * groupSize, (i + 1) * groupSize))
            }

            // 预留分组
            if (spareCount > 0) {
                groups.add(serverList.subList(count - spareCount, count))
            }
        } else {
            return ret
        }

        // The caller stays suspended until every ping coroutine in the coroutineScope below has
        // finished.
        return suspendCancellableCoroutine { continuation ->
            GlobalScope.launch(Dispatchers.IO) {

                // 分组测速
                coroutineScope {

                    groups.forEach {
                        it.forEach {
                            // Every server in every group is launched in the same scope, so all
                            // pings run at the same time. The groups do not run one after another.
                            launch {

                                val bundle = Bundle()
                                bundle.putString("rot", it.vpnIp)
                                LionRemoteManager.addFirebaseEvent("lion_linkPin", bundle)

                                val rtt = ping(it.vpnIp)

                                // A failed ping still keeps the server if LionPing.hasPassedPing accepts
                                // it; that server is then reported with a duration of -1.
                                val result = if (rtt != -1) {
                                    it
                                } else {
                                    if (LionPing.hasPassedPing(it)) {
                                        LionRemoteManager.addFirebaseEvent("lion_ping_fail", null)
                                        it
                                    } else {
                                        null
                                    }
                                }

                                LionLogUtil.d(TAG, "$it ping结束:${result != null}")


                                if (result != null) {
                                    // The lock is needed because the child coroutines add to ret
                                    // in parallel on the IO dispatcher.
                                    synchronized(ret) {
                                        ret.add(it)
                                    }

                                    val bundle = Bundle()
                                    bundle.putString("rot", it.vpnIp)
                                    bundle.putString("duration", rtt.toString())
                                    LionRemoteManager.addFirebaseEvent("lion_linkPin2", bundle)
                                }
                            }
                        }
                    }

                }

                LionRemoteManager.addFirebaseEvent("lion_linkTest", null)
                continuation.resume(ret) { }
            }
        }
    }

    /**
     * 按权重随机选取Server
     */
    fun randomServer(list: List<LionServer>): LionServer? {
        if (list.isNotEmpty()) {
            // 开始计算概率
            var weightTotal = 0.0
            list.forEach {
                weightTotal += it.vpnWeight
            }

            val targetWeight = Random.nextDouble() * 1000 // 0.0~1000.0

            // 当前所占权重
            var weight = 0.0

            val thresholds = ArrayList<Double>()
            list.forEach {
                val percent = 1000 * (it.vpnWeight / weightTotal)
                weight += percent
                thresholds.add(weight)
            }

            thresholds.forEach {
                if (targetWeight < it) {
                    val idx = thresholds.indexOf(it)
                    return list[idx]
                }
            }
        }

        return null
    }

    /**
     * fast server
     *
     * @return
     */
    fun fastServer(): LionServer {
        return LionServer().apply {
            cityCode = "fast"
            cityName = "fast server"
            vpnIp = "0.0.0.0"
        }
    }

    /**
     * background stop server
     *
     */
    fun backgroundStopServer() {
        // 开启定时关闭
        if (connected) {
            stopServer = GlobalScope.launch {
                delay(10 * 60 * 1000)
                for (activity in ActivityHelper.acTasks) {
                    // 到时关闭LionResultActivity
                    if (activity is LionResultActivity) {
                        activity.finish()
                        break
                    }
                }
                disConnectServer()
            }
        }

        callback?.invoke(ServerStatus.BACKGROUND_CANCEL)
    }

    fun cancelBackgroundStopServer() {
        // Has effect only while the delay is still running. Once the job has stopped the tunnel,
        // cancelling does nothing.
        stopServer?.cancel()
    }

    /**
     * get ip
     */
    fun requestIp() {
        // Sends the request asynchronously. A network failure is ignored, so no country check
        // happens in that case.
        val client = OkHttpClient()
        val request: Request = Request.Builder()
            .url("https://ipinfo.io/json")
            .build()
        client.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                val ipInfoJson = response.body?.string()
                LionLogUtil.d(TAG, "当前网络ip数据：$ipInfoJson")

                val localeCountry = Locale.getDefault().country
                LionLogUtil.d(TAG, "当前本地语言：$localeCountry")

                try {
                    // A body that is not a JSON object, or a country that is not a string, throws
                    // here. The catch then falls back to the device locale.
                    val countryMap = Gson().fromJson(ipInfoJson, java.util.HashMap::class.java)
                    val country = countryMap["country"] as String?
                    val ip = countryMap["ip"] as String?

                    ip?.let {
                        PreUtil.putValue("network_ip", ip)
                    }

                    // The reported country takes priority. The device locale is checked only when
                    // the response has no country.
                    if (country != null) {
                        if ("cn" == country.lowercase(Locale.ROOT)) {
                            chinaTip()
                        }
                    } else {
                        if ("cn" == localeCountry.lowercase(Locale.ROOT)) {
                            chinaTip()
                        }
                    }
                } catch (e: Exception) {
                    if ("cn" == localeCountry.lowercase(Locale.ROOT)) {
                        chinaTip()
                    }
                }

            }

        })
    }

    /**
     * china tip
     *
     */
    fun chinaTip() {
        // Shows the notice on the main thread, then waits 3 s on this coroutine. After that it
        // finishes every tracked activity and ends the process through exitApp.
        GlobalScope.launch {
            launch(Dispatchers.Main) {
                Toast.makeText(
                    LionApp.app,
                    "The laws and policies of Chinese Mainland do not support the use of VPN",
                    Toast.LENGTH_LONG
                ).show()
            }

            delay(3000)

            ActivityHelper.acTasks.forEach {
                it.finish()
            }

            exitApp()
        }
    }

    /**
     * The Connected and Stopped branches are the only ones that touch state or call callback.
     * Other states are ignored.
     */
    override fun stateChanged(state: TunnelState, profileName: String?, msg: String?) {
        when (state) {
            TunnelState.Connected -> {
                LionRemoteManager.addFirebaseEvent("lion_link2",
                    Bundle().apply {
                        putString("rot", currentServer?.vpnIp)
                    })

                connectTime = System.currentTimeMillis()
                connected = true
                callback?.invoke(ServerStatus.CONNECTED)
            }

            TunnelState.Stopped -> {
                connectTime = 0
                connected = false

                // A stop while the app is in the background is reported as BACKGROUND_CANCEL
                // instead of STOP.
                if (!ActivityHelper.background) {
                    callback?.invoke(ServerStatus.STOP)
                } else {
                    callback?.invoke(ServerStatus.BACKGROUND_CANCEL)
                }
            }

            else -> {

            }
        }
    }

    /**
     * The remaining callbacks have empty bodies, so traffic and binder events are not handled
     * here.
     */
    override fun trafficUpdated(profileId: Long, stats: TrafficStats) {
    }

    override fun trafficPersisted(profileId: Long) {
    }

    override fun onServiceConnected(service: ShadowsocksService) {
    }

    override fun onServiceDisconnected() {
    }

    override fun onBinderDied() {
    }

}
