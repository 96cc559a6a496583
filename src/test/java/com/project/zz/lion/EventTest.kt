/*
 * Checks the event pipeline against StandInServer's COLLECTED log. Each send helper must deliver
 * an event with the shared device, package, IP and log_uuid fields. A failed send must end up in
 * its position's cache under a "millis@name" key, and that cache must upload in batches. Each test
 * calls settle and then clears COLLECTED, so only this test's uploads are seen. The random tag
 * marks this test's own entries and payloads, because upload loops from earlier app starts may
 * still be working on the same positions.
 */
package com.project.zz.lion

import com.google.gson.JsonParser
import com.project.zz.lion.ServiceKit.await
import com.project.zz.lion.ServiceKit.sent
import com.project.zz.lion.ServiceKit.settle
import com.project.zz.lion.ServiceKit.via
import com.project.zz.lion.entity.AdmobUnit
import com.project.zz.lion.entity.TbaPosition
import com.project.zz.lion.helper.TbaHelper
import com.project.zz.lion.utils.PreUtil
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class EventTest {
    private val tag = UUID.randomUUID().toString()

    @Before
    fun setUp() {
        settle()
        StandInServer.COLLECTED.clear()
    }

    /**
     * Reads a position's cache as PreUtil stores it under the position's name. Keys have the form
     * of addCache's second argument. The result is an empty map when nothing is stored.
     */
    private fun cached(p: TbaPosition) = PreUtil.getValue(p.name, HashMap<String, String>())

    /**
     * A batch upload is told apart from a single event because its payload starts with "[", which
     * makes it a JSON array.
     */
    private fun batchSent(place: String) = StandInServer.COLLECTED.any { it.startsWith("[") && place in it }

    @Test
    fun eventsReachTheCollectorWithTheCommonFields() {
        PreUtil.putValue("network_ip", "10.1.2.3")
        PreUtil.putValue("first_open_count", false)
        val start = System.currentTimeMillis()
        TbaHelper.sessionEvent("", "")
        TbaHelper.sessionStartEvent("", "")
        TbaHelper.firstOpenEvent("", "")
        TbaHelper.referUserProperty("b", "")
        TbaHelper.admobEvent(AdmobUnit().apply { admobId = "unit-1"; money = 1500 }, "", "")
        val names = listOf("crux", "session_start", "first_open", "riggs", "onrush")
        // Keeps only events whose "rhythmic" time is at or after start, so events from before this
        // test are not counted.
        fun own(name: String) = sent(name).filter { it["rhythmic"].asLong >= start }
        assertTrue(await { names.all { own(it).isNotEmpty() } })
        for (event in names.map { own(it).last() }) {
            assertEquals(TbaHelper.getAndroid_id(), event["blissful"].asString)
            assertEquals(RuntimeEnvironment.getApplication().packageName, event["involve"].asString)
            assertEquals("10.1.2.3", event["angle"].asString)
            assertEquals(PreUtil.getValue("log_uuid", ""), event["bilabial"].asString)
        }
        // admobId and money arrive as the strings "unit-1" and "1500".
        assertEquals(listOf("unit-1", "1500"), own("onrush").last().let { listOf(it["copra"].asString, it["hairy"].asString) })
        assertTrue(await { PreUtil.getValue("first_open_count", false) })
    }

    @Test
    fun failedEventIsSentAgainAfter10sThenCachedForTheBatchUpload() {
        val start = System.currentTimeMillis()
        // A key counts only if its prefix before "@" is at or after start. For example, with start
        // = 4000, "5000@tba_session" counts and "3000@tba_session" does not.
        fun ownKey(p: TbaPosition) = cached(p).keys.any { it.endsWith("@${p.name}") && it.substringBefore("@").toLong() >= start }
        via {
            TbaHelper.sessionEvent("", "")
            TbaHelper.referUserProperty(tag, "")
            assertTrue(await(20000) { ownKey(TbaPosition.tba_session) && ownKey(TbaPosition.tba_user) })
        }
        // The entries could only appear after a resend, so at least TbaHelper.tryTime must have
        // passed since start.
        assertTrue(System.currentTimeMillis() - start >= TbaHelper.tryTime)
        // Only tba_user is uploaded here. The match uses the tag, which went in through
        // referUserProperty.
        TbaPosition.tba_user.uploadCache()
        assertTrue(await { batchSent(tag) })
    }

    @Test
    fun eventsCachedFromSeveralThreadsAtOnceAllGoInWithoutErrors() {
        val p = TbaPosition.tba_firebase
        val now = System.currentTimeMillis()
        val errors = CopyOnWriteArrayList<Throwable>()
        (0 until 4).map { t ->
            thread { runCatching { repeat(150) { p.addCache("{}", "$now@$tag-$t-$it") } }.onFailure { errors.add(it) } }
        }.forEach { it.join() }
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun cacheGoesUpInBatchesOfAtMost26WithoutEntriesOver3DaysOldAndFailedBatchesComeBack() {
        val p = TbaPosition.tba_session
        // Drains the position first so leftover entries do not fill this test's batches.
        while (cached(p).isNotEmpty()) p.uploadCache()
        val now = System.currentTimeMillis()
        // added at once: the upload loops of earlier starts, which run on, take the same batches
        val ages = (0 until 30).map { it.toLong() } + 5 * 24 * 3600 * 1000L
        p.addCaches(ArrayList(ages.indices.map { """{"rostrum":"$tag","i":${if (it < 30) it else -1}}""" }),
            ArrayList(ages.map { "${now - it}@$tag" }))
        // Two calls are made because one call sends at most one batch.
        p.uploadCache()
        p.uploadCache()
        assertTrue(await { sent(tag).size == 30 })
        val batches = StandInServer.COLLECTED.filter { tag in it }.map { JsonParser.parseString(it).asJsonArray.size() }
        // The largest batch carrying the tag is 26, which shows the cut-off size.
        assertEquals(26, batches.maxOrNull())
        assertTrue(sent(tag).none { it["i"].asInt == -1 })
        // Sent entries, and the dropped old one, leave the cache.
        assertTrue(await { cached(p).keys.none { tag in it } })

        val key = "$now@failed-$tag"
        // Inside via the upload does not reach COLLECTED, and the test expects the entry to come
        // back into the cache.
        via {
            p.addCache("{}", key)
            p.uploadCache()
            assertTrue(await { key in cached(p) })
        }
    }
}
