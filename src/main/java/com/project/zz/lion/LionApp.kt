/*
 * Sets up the application: the static instance and the launcher are set up in every process, and
 * everything else runs only in the main process. The main process then starts the launcher and
 * initializes the ad and Facebook SDKs. It registers a network callback and calls setSomeData.
 * setSomeData makes sure a persisted log_uuid exists and gives it to Adjust before Adjust starts.
 * It then registers activity lifecycle callbacks, runs the referrer, server-pool and ad-id lookups
 * in a background coroutine, and sends the startup events last.
 */
package com.project.zz.lion

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.facebook.FacebookSdk
import com.google.android.gms.ads.MobileAds
import com.project.zz.lion.activity.LionHomeActivity
import com.project.zz.lion.helper.ActivityHelper
import com.project.zz.lion.helper.GoogleReferHelper
import com.project.zz.lion.helper.NetworkEvent
import com.project.zz.lion.helper.ServerPoolHelper
import com.project.zz.lion.helper.TbaHelper
import com.project.zz.lion.remote.LionRemoteManager
import com.project.zz.lion.utils.AndroidUtil
import com.project.zz.lion.utils.PreUtil
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import launcher.AppLauncher

class LionApp: Application() {

    companion object {
        lateinit var app: LionApp
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before the main-process check, so LionApp.app is initialized in every process,
        // including those that return early.
        app = this
        AppLauncher.instance.setup(this, LionHomeActivity::class)
        // Processes other than the main one stop here; only setup and the lateinit assignment above run
        // in them.
        if (!AndroidUtil.isMainProcess()) {
            return
        }
        AppLauncher.instance.start()

        MobileAds.initialize(this)

        //fb
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id))
        FacebookSdk.setClientToken(getString(R.string.facebook_client_token))
        FacebookSdk.sdkInitialize(this)

        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Uses a default NetworkRequest with no added capabilities, and NetworkEvent receives its
        // callbacks for the life of the process.
        connectivityManager.requestNetwork(NetworkRequest.Builder().build(), NetworkEvent())

        //设置公用参数
        setSomeData()
    }

    private fun setSomeData() {
        // Creates the id only when none is stored, so later launches reuse the same value.
        if (PreUtil.getValue("log_uuid", "").isEmpty()) {
            PreUtil.putValue("log_uuid", UUID.randomUUID().toString())
        }
        // Falls back to TbaHelper.getAndroid_id() when the key is absent from PreUtil.
        val lionAppId = if (PreUtil.findValue("log_uuid")) {
            PreUtil.getValue("log_uuid", TbaHelper.getAndroid_id())
        } else {
            TbaHelper.getAndroid_id()
        }
        // The session parameter is added before Adjust.onCreate so that sessions sent after start
        // carry it, and the start itself is delayed by 5.5 seconds.
        Adjust.addSessionCallbackParameter("lion_app_id", lionAppId)
        Adjust.onCreate(AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION).apply {
            this.setDelayStart(5.5)
        })

        registerActivityLifecycleCallbacks(ActivityHelper())

        // These four steps run one after another on a background coroutine, so onCreate does not
        // wait for them. admob_id and tracking_enabled are stored only after the referrer and
        // server-pool calls return.
        GlobalScope.launch {
            GoogleReferHelper.getReferResult()
            ServerPoolHelper.getPoolServer()
            PreUtil.putValue("admob_id", TbaHelper.advertisingId())
            PreUtil.putValue("tracking_enabled", TbaHelper.limitAdTrackingEnabled())
        }
        //打点 最后执行
        LionRemoteManager.addDeviceCountryEvent()
        TbaHelper.rollFirstOpen()
        TbaHelper.uploadCaches()
    }
}
