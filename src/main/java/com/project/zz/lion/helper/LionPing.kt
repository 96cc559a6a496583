/*
 * Pings every remote server in the background and remembers which VPN addresses answered, so
 * callers can ask whether a server passed. pingVpns starts one IO coroutine that pings all servers
 * concurrently under a 15-second cap and sets each server's pingSuccess. It then adds newly
 * reachable servers, keyed by vpnIp, to the shared synchronized pingSuccessList, which
 * hasPassedPing reads. pingIp runs the system ping command with retries.
 */
package com.project.zz.lion.helper

import com.project.zz.lion.entity.LionServer
import com.project.zz.lion.remote.LionRemoteManager
import com.project.zz.lion.utils.LionLogUtil
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import network.ConnectivityHelper

object LionPing {
    const val TAG = "lion_ping"
    var job: Job? = null

    // 可连通的服务器地址
    val pingSuccessList: MutableList<LionServer> =
        Collections.synchronizedList(mutableListOf<LionServer>())

    // 只有在有网络、vpn未连接，并且sp请求结束的情况下才能ping
    fun pingVpns() {
        if (!ServerPoolHelper.endRequest) return
        // At most one ping round runs at a time; a call made while job is still active is ignored.
        if (job != null && job!!.isActive) return
        val activeNetwork = ConnectivityHelper.instance.connectivityManager().getActiveNetwork()
        if (activeNetwork == null || ServerHelper.connected) return
        // Copying the remote list fixes the set of servers for this round, so later changes to
        // LionRemoteManager.server don't affect it.
        val servers = mutableListOf<LionServer>()
        servers.addAll(LionRemoteManager.server)
        if (servers.isEmpty()) return
        job = GlobalScope.launch(Dispatchers.IO) {
            // When 15 s pass, unfinished child launches are cancelled and their servers keep
            // whatever pingSuccess value they already had.
            withTimeoutOrNull(15000) {
                servers.forEach {
                    launch {
                        val code = pingIp(it)
                        LionLogUtil.d(TAG, "ping结果:${it.vpnIp} ${code == 0}")
                        it.pingSuccess = code == 0
                    }
                }
            }
            // This runs only after withTimeoutOrNull returns, that is, once every child has
            // finished or the cap has expired.
            val successServers = servers.filter { it.pingSuccess }
            successServers.forEach {
                var isFind = false
                pingSuccessList.forEach { passed ->
                    if (it.vpnIp == passed.vpnIp) isFind = true
                }
                // Servers are matched by vpnIp, so each address is stored once, and nothing here
                // ever removes an entry.
                if (!isFind) pingSuccessList.add(it)
            }
        }

    }

    fun hasPassedPing(server: LionServer): Boolean {
        if (pingSuccessList.size == 0) return false
        var isFind = false
        // A synchronized list is iterated under its own lock.
        synchronized(pingSuccessList) {
            pingSuccessList.forEach { passed ->
                if (passed.vpnIp == server.vpnIp) isFind = true
            }
        }
        return isFind
    }

    suspend fun pingIp(vpn: LionServer): Int {
        // The whole retry loop is capped at 4 s, and a timeout yields 502.
        return withTimeoutOrNull(4000) {
            var code = 502
            for (i in 0 until 3) {

                // 执行出错时按0处理，直接结束重试
                val result = kotlin.runCatching {
                    val process =
                        java.lang.Runtime.getRuntime()
                            .exec("ping -c 1 -W ${2.5} ${vpn.vpnIp}")
                    code = process.waitFor()
                    process.destroy()
                    if (code == 0) return@runCatching 0
                    return@runCatching code
                }.getOrElse {
                    return@getOrElse 0
                }

                if (result == 0) break
                // The second attempt starts at once and only the third waits 1 s: attempt 1,
                // attempt 2, a 1 s pause, then attempt 3.
                if (i != 0) {
                    delay(1000)
                }
            }
            code
        } ?: 502
    }
}
