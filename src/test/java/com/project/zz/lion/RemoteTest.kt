/*
 * Checks LionRemoteManager when no remote values are present. The embedded ad and server defaults
 * must decode with Gson. A Firebase event must reach the collector with its bundle keys. The
 * device country must be stored and reported only once per install. settle runs first, and the
 * collector is cleared, so sent() sees only this test's events.
 */
package com.project.zz.lion

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.project.zz.lion.ServiceKit.await
import com.project.zz.lion.ServiceKit.sent
import com.project.zz.lion.ServiceKit.settle
import com.project.zz.lion.entity.AdmobConfig
import com.project.zz.lion.entity.LionServer
import com.project.zz.lion.remote.LionRemoteManager
import com.project.zz.lion.utils.PreUtil
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class RemoteTest {

    @Test
    fun defaultsServeWithoutRemoteValuesAndEventsAreMirroredToTheCollector() {
        settle()
        StandInServer.COLLECTED.clear()
        // no remote values here: the embedded defaults decode to an ad config and a server list
        assertTrue(Gson().fromJson(LionRemoteManager.remoteAds(), AdmobConfig::class.java).loading.isNotEmpty())
        // A TypeToken is needed because the server list is a generic ArrayList, which Gson cannot
        // infer from a class alone.
        val servers: List<LionServer> = Gson().fromJson(LionRemoteManager.remoteServer(), object : TypeToken<ArrayList<LionServer>>() {}.type)
        assertTrue(servers.isNotEmpty() && servers.all { it.ports.isNotEmpty() })

        LionRemoteManager.addFirebaseEvent("lion_link0", Bundle().apply { putString("rot", "127.0.0.2") })
        assertTrue(await { sent("lion_link0").isNotEmpty() })
        assertEquals("127.0.0.2", sent("lion_link0").single()["rot>carefree"].asString)

        // the device country is stored and reported once per install
        PreUtil.pre.edit().remove("device_country").commit()
        LionRemoteManager.addDeviceCountryEvent()
        LionRemoteManager.addDeviceCountryEvent()
        // A later event to wait on as well, so that any event from the second country call has had
        // the same time to arrive before the count.
        LionRemoteManager.addFirebaseEvent("lion_linkTest", null)
        assertEquals(Locale.getDefault().country, PreUtil.getValue("device_country", ""))
        assertTrue(await { sent("lion_linkTest").isNotEmpty() && sent("lion_firstAPP").isNotEmpty() })
        // Two calls, one event: the second call finds the stored country and sends nothing.
        assertEquals(1, sent("lion_firstAPP").size)
    }
}
