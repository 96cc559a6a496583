/*
 * Reads the Play install referrer, turns it into a "lion_place" user property and stores a
 * refer_mode flag. getReferResult is the entry point. When the stored google_request flag is set,
 * it only logs the stored mode; otherwise it calls requestRefer. requestRefer runs startConnect
 * inside a timeout on GlobalScope. On success, getReferInfo reads the string from the shared
 * referrerClient, classifies it and ends the connection. A timeout waits, then retries up to the
 * limit kept in requestCount.
 */
package com.project.zz.lion.helper

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.project.zz.lion.LionApp
import com.project.zz.lion.remote.LionRemoteManager
import com.project.zz.lion.utils.LionLogUtil
import com.project.zz.lion.utils.PreUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * goole商店refer判断帮助类
 */
object GoogleReferHelper {
    const val TAG = "lion_refer_log"
    /**
     * Replaced on every startConnect call; getReferInfo and requestRefer's catch use whichever
     * client was built last.
     */
    private lateinit var referrerClient: InstallReferrerClient
    /**
     * Held only in memory, so the retry limit starts over in each process; a success does not
     * reset it.
     */
    private var requestCount = 0

    /**
     * Resumes true only when setup finishes with OK; a disconnect before that, any other response
     * code, or an exception from startConnection resumes false. A client that is not used further
     * (another code, a timeout) is ended.
     */
    private suspend fun startConnect(): Boolean = suspendCancellableCoroutine {
        referrerClient = InstallReferrerClient.newBuilder(LionApp.app).build()
        // Cancellation comes from the 15 second withTimeoutOrNull in requestRefer, so a setup that
        // never answers is ended here.
        it.invokeOnCancellation { referrerClient.endConnection() }
        try {
            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerServiceDisconnected() {
                    // A disconnect after setup finished finds the result already given.
                    if (it.isActive) it.resume(false) {}
                }

                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            it.resume(true) {}
                        }
                        else -> {
                            referrerClient.endConnection()
                            it.resume(false) {}
                        }
                    }
                }
            })
        } catch (e: Exception) {
            referrerClient.endConnection()
            it.resume(false) {}
        }
    }

    /**
     * 拿到refer信息
     */
    private fun getReferInfo() {
        // Passed the full ReferrerDetails before the string is taken from it; an exception here or
        // below is caught in requestRefer.
        TbaHelper.installEvent(referrerClient.installReferrer, "", "")

        val installReferrer = referrerClient.installReferrer.installReferrer

        LionLogUtil.d(TAG, "refer的返回信息：$installReferrer")
        when {
            installReferrer.isNotEmpty() -> {
                // Set true for any non-empty referrer, then overwritten with false in the
                // bytedance, organic and unmatched branches, so only the fb4a, gclid, not set,
                // youtubeads and adjust cases leave it true.
                PreUtil.putValue("refer_mode", true)
                // The first matching substring wins, so "utm_source=organic&gclid=x" gives "a"
                // because gclid is tested before organic.
                when {
                    installReferrer.contains("fb4a") -> {
                        LionRemoteManager.referUserProperty("lion_place", "b")
                    }
                    installReferrer.contains("gclid") -> {
                        LionRemoteManager.referUserProperty("lion_place", "a")
                    }
                    // The encoded form is tested first, so "not%20set" gives "a" and only the
                    // plain text reaches "h".
                    installReferrer.contains("not%20set") -> {
                        LionRemoteManager.referUserProperty("lion_place", "a")
                    }
                    installReferrer.contains("not set") -> {
                        LionRemoteManager.referUserProperty("lion_place", "h")
                    }
                    installReferrer.contains("youtubeads") -> {
                        LionRemoteManager.referUserProperty("lion_place", "a")
                    }
                    installReferrer.contains("adjust") -> {
                        LionRemoteManager.referUserProperty("lion_place", "g")
                    }
                    installReferrer.contains("bytedance") -> {
                        PreUtil.putValue("refer_mode", false)
                        LionRemoteManager.referUserProperty("lion_place", "c")
                    }
                    installReferrer.contains("organic") -> {
                        PreUtil.putValue("refer_mode", false)
                        LionRemoteManager.referUserProperty("lion_place", "d")
                    }
                    else -> {
                        PreUtil.putValue("refer_mode", false)
                        LionRemoteManager.referUserProperty("lion_place", "e")
                    }
                }
            }
            else -> { //empty
                // An empty referrer gets the same values as running out of retries in
                // requestRefer.
                PreUtil.putValue("refer_mode", false)
                LionRemoteManager.referUserProperty("lion_place", "f")
            }
        }
        referrerClient.endConnection()
    }

    /**
     * 请求refer
     */
    private fun requestRefer() {
        // The check comes before the increment, so calls see 0, 1, 2 and 3 and launch four
        // attempts. The fifth call, with requestCount at 4, gives up.
        if (requestCount > 3) {
            PreUtil.putValue("refer_mode", false)
            LionRemoteManager.referUserProperty("lion_place", "f")
            return
        }
        requestCount++
        GlobalScope.launch {
            // 15000 ms covers both connecting and reading the referrer; only a timeout yields null
            // and reaches the retry branch.
            withTimeoutOrNull(15 * 1000) {
                val result = startConnect()
                when {
                    result -> {
                        LionRemoteManager.addFirebaseEvent("google_request_success", null)
                        // Stored before the referrer is read, so later getReferResult calls skip
                        // the request and use the stored refer_mode. A read that throws ends the
                        // connection and clears it again, so the next start asks once more.
                        PreUtil.putValue("google_request", true)
                        try {
                            getReferInfo()
                        } catch (e: Exception) {
                            PreUtil.putValue("google_request", false)
                            referrerClient.endConnection()
                        }
                    }
                    else -> {
                        // A failed setup is recorded but not retried, and google_request stays
                        // unset, so the next getReferResult call requests again.
                        LionRemoteManager.addFirebaseEvent("google_request_false", null)
                    }
                }
            } ?: run {
                // Waits 5 seconds after a timeout before recording it and starting the next
                // attempt, which counts against requestCount.
                delay(5000)
                LionRemoteManager.addFirebaseEvent("google_request_overtime", null)
                requestRefer()
            }
        }
    }

    /**
     * 拿到refer结果
     */
    fun getReferResult() {
        // findValue is checked first, so a missing key counts as false without calling get.
        val googleRequest = if (PreUtil.findValue("google_request"))
            PreUtil.get("google_request", false) as Boolean else false
        if (googleRequest) {
            val referMode = if (PreUtil.findValue("refer_mode"))
                PreUtil.get("refer_mode", false) as Boolean else false
            if (referMode) {
                LionLogUtil.d(TAG, "refer激进模式")
            } else {
                LionLogUtil.d(TAG, "refer审核模式")
            }
        } else {
            requestRefer()
        }
    }
}
