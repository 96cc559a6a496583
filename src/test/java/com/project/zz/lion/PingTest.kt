/*
 * Tests the server-selection helpers: pinging the pool, recording servers that answered, weighted
 * random choice, the current address and flag icons. Servers are made by server() on loopback
 * addresses. setUp cancels and joins any LionPing job and clears pingSuccessList. tearDown sets
 * fastConnect back to true and leaves the app disconnected with no current server.
 */
package com.project.zz.lion

import com.project.zz.lion.helper.LionPing
import com.project.zz.lion.helper.ServerHelper
import com.project.zz.lion.utils.PreUtil
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PingTest {
    /** No ping run of an earlier test goes on into this one. */
    @Before
    fun setUp() {
        // cancelAndJoin waits until the job has stopped, so an earlier ping run cannot add to the
        // list after it is cleared.
        runBlocking { LionPing.job?.cancelAndJoin() }
        LionPing.job = null
        LionPing.pingSuccessList.clear()
    }

    @After
    fun tearDown() {
        ServerHelper.fastConnect = true
        ServerHelper.connected = false
        ServerHelper.currentServer = null
        LionPing.pingSuccessList.clear()
    }

    @Test
    fun pingServerPingsThePoolInGroupsAndKeepsThoseThatAnswered() {
        val servers = (2..26).map { server(it, "us") } // a group of 20 and 5 spare
        loopbackPool(servers)
        // The result is compared as a set because the answer order is not fixed.
        assertEquals(servers.toSet(), runBlocking { ServerHelper.pingServer() }.toSet())
        ServerHelper.fastConnect = false
        ServerHelper.currentServer = servers[3]
        // With fastConnect off and a current server set, only that server is returned.
        assertEquals(listOf(servers[3]), runBlocking { ServerHelper.pingServer() })
    }

    @Test
    fun pingVpnsRecordsAnsweringServersOnceAndOnlyWhileDisconnected() {
        val servers = listOf(server(2, "us"), server(3, "jp"))
        loopbackPool(servers)
        assertEquals(0, runBlocking { LionPing.pingIp(servers[0]) })
        ServerHelper.connected = true
        LionPing.pingVpns()
        // While connected, pingVpns starts no job.
        assertNull(LionPing.job)
        ServerHelper.connected = false
        // Two full runs still record each server only once.
        repeat(2) {
            LionPing.pingVpns()
            runBlocking { LionPing.job!!.join() }
        }
        // Each server appears once, in pool order.
        assertEquals(servers.map { it.vpnIp }, LionPing.pingSuccessList.map { it.vpnIp })
        assertTrue(LionPing.hasPassedPing(server(3, "fr")))
        assertFalse(LionPing.hasPassedPing(server(4, "de")))
    }

    @Test
    fun randomServerPicksByWeight() {
        val light = server(2, "us", 1.0)
        val none = server(3, "jp", 0.0)
        val heavy = server(4, "de", 3.0)
        // Weights are 1, 0 and 3, so heavy should take 3/4 of the picks. Over 4000 picks a
        // tolerance of 0.04 allows 2840 to 3160.
        val picks = List(4000) { ServerHelper.randomServer(listOf(light, none, heavy)) }
        assertFalse(none in picks)
        assertEquals(0.75, picks.count { it === heavy } / 4000.0, 0.04)
        assertSame(light, ServerHelper.randomServer(listOf(light)))
        // A list whose weights add up to zero gives null, as an empty list does.
        assertNull(ServerHelper.randomServer(listOf(none)))
        assertNull(ServerHelper.randomServer(emptyList()))
    }

    @Test
    fun currentAddressIsTheServersWhileConnected() {
        ServerHelper.currentServer = server(5, "fr")
        ServerHelper.connected = true
        // While connected the address is the server's vpnIp; otherwise it is the stored
        // network_ip.
        assertEquals("127.0.0.5", ServerHelper.getCurrentAddress())
        ServerHelper.connected = false
        PreUtil.putValue("network_ip", "203.0.113.7")
        assertEquals("203.0.113.7", ServerHelper.getCurrentAddress())
    }

    @Test
    fun showIconMapsCityCodesToFlags() {
        // Upper, lower and mixed case codes all map to their icons. "DE" gives ge_vpn, while "gb"
        // and the empty code get unknown_vpn.
        val icons = mapOf("AU" to R.mipmap.au_vpn, "ca" to R.mipmap.ca_vpn, "DE" to R.mipmap.ge_vpn, "en" to R.mipmap.en_vpn,
            "Fr" to R.mipmap.fr_vpn, "jp" to R.mipmap.jp_vpn, "us" to R.mipmap.us_vpn, "FAST" to R.mipmap.fast_vpn,
            "sina" to R.mipmap.sina_vpn, "gb" to R.mipmap.unknown_vpn, "" to R.mipmap.unknown_vpn)
        icons.forEach { (code, icon) -> assertEquals(code, icon, server(2, code).showIcon()) }
    }
}
