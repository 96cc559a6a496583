package com.project.zz.lion

import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.project.zz.lion.helper.ServerPoolHelper
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketAddress
import java.net.URI
import kotlin.concurrent.thread
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** What the tests of the app's services (pool, referrer, events, ads, remote) share. */
object ServiceKit {
    /** Polls cond for up to ms, running the main looper between polls; true once it holds. */
    fun await(ms: Long = 15000, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            // Callbacks posted to the paused main looper run only when it is idled, and the
            // condition may wait on them.
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return true
            Thread.sleep(20)
        }
        // One last check after time runs out, so a condition met during the final sleep still
        // counts.
        return cond()
    }

    /** Every event the collector got, a cache upload's array as its single events. */
    fun sent(): List<JsonObject> = StandInServer.COLLECTED.flatMap { body ->
        val json = JsonParser.parseString(body)
        // A cache upload posts a JSON array, while a single event posts an object.
        if (json.isJsonArray) json.asJsonArray.map { it.asJsonObject } else listOf(json.asJsonObject)
    }

    fun sent(rostrum: String) = sent().filter { it.get("rostrum")?.asString == rostrum }

    /** This test's app start has run its pool request (DeviceSetup cleared the flag before the app). */
    fun settle() {
        // The app's first start may take longer than the 15 s default.
        check(await(40000) { ServerPoolHelper.endRequest }) { "no pool answer" }
    }

    /** Runs block with every new OkHttp client going through proxy; by default a closed port: no network. */
    fun <T> via(proxy: Proxy = Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", ServerSocket(0).use { it.localPort })), block: () -> T): T {
        val old = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI?) = listOf(proxy)
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        })
        try {
            return block()
        } finally {
            // Restored even when block throws, so later tests reach the network again.
            ProxySelector.setDefault(old)
        }
    }

    /** An HTTP proxy that tunnels every CONNECT to the local port. */
    fun tunnelTo(port: Int): Proxy {
        val server = ServerSocket(0)
        thread(isDaemon = true) {
            while (true) {
                val client = server.accept()
                thread(isDaemon = true) {
                    val input = client.getInputStream()
                    var last = 0
                    // The last four bytes are kept in an int until CRLF CRLF ends the CONNECT
                    // headers; end of stream ends the thread.
                    while (last != 0x0d0a0d0a) last = (last shl 8) or input.read().also { if (it < 0) return@thread }
                    val target = Socket("127.0.0.1", port)
                    // After this reply the client sends TLS straight through, which is copied raw
                    // both ways.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".toByteArray())
                    // Each direction has its own thread, and errors when a side closes are
                    // ignored.
                    thread(isDaemon = true) { runCatching { target.getInputStream().copyTo(client.getOutputStream()) } }
                    runCatching { input.copyTo(target.getOutputStream()) }
                }
            }
        }
        return Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", server.localPort))
    }
}
