/*
 * Process, lock-screen and network checks built on system services got from the application object
 * in LionApp. Each call fetches the service again, so the answer reflects the state at that
 * moment.
 */
package com.project.zz.lion.utils

import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Process
import com.project.zz.lion.LionApp

object AndroidUtil {

    /** True only in the app's main process (the one named after the package). */
    fun isMainProcess(): Boolean {
        val manager = LionApp.app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list, or no entry with this pid, leaves process null, and the comparison
        // below then gives false.
        val process = manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }
        return process?.processName == LionApp.app.packageName
    }

    fun isLockScreen(): Boolean =
        (LionApp.app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked

    fun isNetworkAvailable(): Boolean {
        val manager = LionApp.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, or no capabilities for it, the result is null and the method
        // returns false before the internet check.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
