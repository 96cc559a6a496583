/*
 * Tests how ServerPoolHelper fetches, caches, decodes and samples the server pool. fetch clears
 * poolList, resets endRequest, starts getPoolServer and waits for endRequest to come back true.
 * The answer is cached under server_pool, and parseCache rebuilds the pool from that cache alone.
 * poolList is shared state, so refill reruns the request and the parse after each test and leaves
 * the local server's pool in place. Network paths are steered with via or a custom ProxySelector.
 */
package com.project.zz.lion

import com.project.zz.lion.ServiceKit.await
import com.project.zz.lion.ServiceKit.settle
import com.project.zz.lion.ServiceKit.via
import com.project.zz.lion.helper.ServerPoolHelper
import com.project.zz.lion.remote.LionRemoteManager
import com.project.zz.lion.utils.PreUtil
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.nio.file.Paths
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ServerPoolTest {
    /**
     * The helper's own list: fetch and parseCache fill it in place, so this reference sees each
     * result.
     */
    private val pool = ServerPoolHelper.poolList

    @Before
    fun setUp() = settle()

    /** Later tests find the stand-in's pool again. */
    @After
    fun refill() {
        // request is a suspend function, so it runs under runBlocking.
        runBlocking { ServerPoolHelper.request() }
        ServerPoolHelper.parseCache()
    }

    private fun fetch() {
        pool.clear()
        // Resetting the flag makes await wait for this fetch, not for one that finished earlier.
        ServerPoolHelper.endRequest = false
        ServerPoolHelper.getPoolServer()
        assertTrue(await { ServerPoolHelper.endRequest })
    }

    @Test
    fun poolAnswerIsCachedDecodedPickedPerRatioAndKeptForFailures() {
        // Removed first, so the non-empty check below proves that this fetch wrote the cache.
        PreUtil.pre.edit().remove("server_pool").commit()
        fetch()
        assertTrue(PreUtil.getValue("server_pool", "").isNotEmpty())
        // stubs/standin/servers.txt: 50% of 3 high servers (ceil 1.5 = 2), 100% of 2 low ones
        val (high, low) = pool.partition { it.vpnPool == "height" }
        assertEquals(2, high.map { it.vpnIp }.distinct().size)
        assertTrue(listOf("127.0.0.2", "127.0.0.3", "127.0.0.4").containsAll(high.map { it.vpnIp }))
        assertEquals(listOf("127.0.0.5", "127.0.0.6"), low.map { it.vpnIp }.sorted())
        val paris = low.first { it.vpnIp == "127.0.0.5" }
        assertEquals(listOf("Paris", "fr", "chacha20-ietf-poly1305", "standin-fr"),
            listOf(paris.cityName, paris.cityCode, paris.vpnProtocol, paris.vpnPwd))
        assertEquals(listOf(8393), paris.ports)
        // A tolerance is used because the weight is a double.
        assertEquals(0.6, paris.vpnWeight, 1e-9)
        // While the pool has entries, LionRemoteManager.server returns this very list; the last
        // test covers the empty case.
        assertSame(pool, LionRemoteManager.server)

        // no network: both tries fail (5 s apart), the cached answer is parsed again
        via { fetch() }
        // Two sampled high servers plus the two low ones, now rebuilt from the cached answer.
        assertEquals(4, pool.size)
    }

    @Test
    fun ratioPicksCeilOfItsShareAndRepeatedIpsAreSkipped() {
        // Builds one server entry in the wire format: "limps" becomes vpnIp and "labels" becomes
        // its port.
        fun server(ip: String, port: Int) =
            """{"limps":"$ip","hillside":100,"stitch":"us","flower":"X","tone":[{"nation":"m","witness":"p","labels":$port}]}"""
        // Each of the seven IPs appears twice, first with its own port and then with port 99.
        val high = (1..7).flatMap { listOf(server("127.0.1.$it", it), server("127.0.1.$it", 99)) }
        val low = listOf(server("127.0.2.1", 1), server("127.0.2.1", 99))
        // "wrecks" and "highways" hold the ratios for the high ("complaints") and low ("fifteen")
        // lists.
        val json = """{"wrecks":30,"highways":0,"complaints":$high,"fifteen":$low}"""
        val base64 = Base64.getEncoder().encodeToString(json.toByteArray())
        // The cache format that parseCache reads: the Base64 of the JSON, reversed and wrapped in
        // a seven-letter prefix and its mirror.
        PreUtil.putValue("server_pool", "abcdefg" + StringBuilder(base64).reverse() + "gfedcba")
        ServerPoolHelper.parseCache()
        // 30% of 7 distinct high servers is ceil(2.1) = 3; a ratio of 0 keeps the whole low pool
        val (picked, kept) = pool.partition { it.vpnPool == "height" }
        assertEquals(3, picked.map { it.vpnIp }.distinct().size)
        // Three entries with three distinct IPs, so no IP was picked twice.
        assertEquals(3, picked.size)
        assertEquals(listOf("127.0.2.1"), kept.map { it.vpnIp })
        // Port 99 only comes with the second copy of an IP, so its absence shows that the first
        // occurrence is kept.
        assertTrue(pool.none { 99 in it.ports })
    }

    @Test
    fun anErrorPageIsNotCachedAGoodRetryCountsAndShortCacheIsNoData() {
        // Uses the same keystore as StandInServer, so the test run trusts the failing host's
        // certificate too.
        val ssl = StandInServer.sslContext(Paths.get("target/standin/standin.p12"))
        // a host that answers every request with a 503 page, for the first try only
        var errors = 0
        // Port 0 lets the system pick a free port.
        val down = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        down.httpsConfigurator = HttpsConfigurator(ssl)
        down.createContext("/") { ex ->
            val page = "<html><body>503 Service Unavailable, try again later</body></html>".toByteArray()
            errors++
            ex.sendResponseHeaders(503, page.size.toLong())
            ex.responseBody.use { it.write(page) }
        }
        down.start()
        val first = ServiceKit.tunnelTo(down.address.port)
        val old = ProxySelector.getDefault()
        var tries = 0
        ProxySelector.setDefault(object : ProxySelector() {
            // Only the first connection to the pool's host goes through the tunnel to the failing
            // server; the retry and all other URIs use the previous selector.
            override fun select(uri: URI) = if (uri.host == "prod.service.example" && tries++ == 0) listOf(first) else old.select(uri)
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        })
        try {
            fetch()
        } finally {
            ProxySelector.setDefault(old)
            down.stop(0)
        }
        // Exactly one 503 was served, so the retry reached the normal server.
        assertEquals(1, errors)
        assertTrue(ServerPoolHelper.success)
        // The pool holds the retry's four servers, not anything from the error page.
        assertEquals(4, pool.size)

        // A value this short cannot hold the wrapped Base64 form, so parsing yields no servers.
        PreUtil.putValue("server_pool", "<html>")
        ServerPoolHelper.parseCache()
        assertTrue(pool.isEmpty())
    }

    @Test
    fun emptyPoolFallsBackToTheEmbeddedList() {
        pool.clear()
        val servers = LionRemoteManager.server
        assertTrue(servers.isNotEmpty())
        // None of the local 127.x addresses appear, so the list is the embedded one, not the
        // fetched pool.
        assertTrue(servers.none { it.vpnIp.startsWith("127.") })
    }
}
