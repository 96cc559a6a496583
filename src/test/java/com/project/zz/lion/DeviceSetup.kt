package com.project.zz.lion

import android.provider.Settings
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import java.util.Random

/**
 * Robolectric's plugin that prepares the device before LionApp is created: a real device always
 * has an ANDROID_ID, which TbaHelper reads at start.
 */
class DeviceSetup : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, java.lang.Long.toHexString(Random().nextLong()))
    }
}
