package com.project.zz.lion

import android.provider.Settings
import com.project.zz.lion.entity.AdmobPosition
import com.project.zz.lion.helper.ServerPoolHelper
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import java.util.Random

/**
 * Robolectric's plugin that prepares the device before LionApp is created: a real device always
 * has an ANDROID_ID, which TbaHelper reads at start. The stand-in server is up before the first
 * LionApp, so no start's requests fail and retry into later tests. Each LionApp's start runs the
 * pool request once, ending with endRequest set: the previous LionApp's run is waited for here and
 * the flag cleared, so that endRequest tells a test that its own app's run is done. The ad
 * positions outlive an app here, as they would not a process: each app starts with none loaded.
 */
class DeviceSetup : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // Each app gets a fresh random ANDROID_ID, so tests do not share one device id.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, java.lang.Long.toHexString(Random().nextLong()))
        StandIn.start()
        // Reading LionApp.app may fail before any LionApp exists; that failure counts as no
        // earlier app.
        val last = runCatching { LionApp.app }.getOrNull()
        // Waits only for an app not yet waited for, so a test with another Application does not
        // wait on the same app twice.
        if (last != null && last !== lastApp) {
            // Bounded at 40 s, so a start that never ends cannot hang the suite.
            val end = System.currentTimeMillis() + 40000
            while (!ServerPoolHelper.endRequest && System.currentTimeMillis() < end) Thread.sleep(10)
        }
        lastApp = last
        ServerPoolHelper.endRequest = false
        for (p in AdmobPosition.values()) {
            p.loadJob?.cancel(); p.loadJob2?.cancel(); p.loadJob = null; p.loadJob2 = null
            // Each position goes back to no jobs, no cached ads, no show times and showPosition
            // equal to its own name.
            p.adCache.clear(); p.adCache2.clear(); p.showTimeMap.clear(); p.showPosition = p.name
        }
    }

    private companion object {
        /** The LionApp whose run was last waited for (tests with another Application start none). */
        var lastApp: LionApp? = null
    }
}
