/*
 * Wraps Firebase Analytics and Remote Config in one lazily created singleton that also forwards
 * each analytics call to TbaHelper. Events and user properties go first to Firebase and then to
 * TbaHelper with the same name and value. Server data comes from ServerPoolHelper.poolList when it
 * has entries, otherwise from an embedded Base64 JSON list parsed with Gson. remoteAds and
 * remoteServer read Remote Config strings, fall back to embedded Base64 defaults and return the
 * decoded text for callers to parse.
 */
package com.project.zz.lion.remote

import android.os.Bundle
import android.text.TextUtils
import android.util.Base64

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.project.zz.lion.LionApp
import com.project.zz.lion.entity.LionServer
import com.project.zz.lion.helper.ServerPoolHelper
import com.project.zz.lion.helper.TbaHelper
import com.project.zz.lion.utils.LionLogUtil
import com.project.zz.lion.utils.PreUtil

import java.io.UnsupportedEncodingException
import java.util.ArrayList
import java.util.Locale


/**
 * The init block runs on the first access to any member, so LionApp.app must already be set by
 * then.
 */
object LionRemoteManager {
    const val TAG="lion_remote_log"
    /**
     * Assigned once in init and never reassigned, so every method here uses the same Analytics
     * instance.
     */
    var firebase: FirebaseAnalytics
    init {
        // This must run before FirebaseRemoteConfig.getInstance() and FirebaseAnalytics.getInstance(),
        // which are called on the next lines in this order. Reordering can touch those instances
        // before FirebaseApp has been given the app.
        FirebaseApp.initializeApp(LionApp.app)
        // fetchAndActivate runs asynchronously, so reads made soon after startup can still see no
        // fetched value and use the embedded defaults below.
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        firebase = FirebaseAnalytics.getInstance(LionApp.app)
    }

    /**
     * Runs the property, storage and lion_firstAPP steps only while no non-empty country is
     * stored. On a first launch in the US nothing is stored, so it stores "US" and logs the event
     * once, and later calls skip the block. If the locale country is empty, an empty value is
     * stored and the block runs again next time.
     */
    fun addDeviceCountryEvent() {
        // Presence is checked first, so a missing key leaves deviceCountry empty and treats the
        // launch as the first one.
        val isAdd = PreUtil.findValue("device_country")
        var deviceCountry = ""
        if (isAdd) {
            deviceCountry = PreUtil.getValue("device_country", "")
        }
        if (deviceCountry.isEmpty()) {
            val country = Locale.getDefault().country
            // sets the "lion_user" user property
            firebase.setUserProperty("lion_user", country)
            PreUtil.putValue("device_country", country)
            LionLogUtil.d(TAG, "lion_user :$country")
            addFirebaseEvent("lion_firstAPP", null)
        }
    }

    /**
     * refer_mode counts as false when the key is absent. Here it only picks which log line is
     * written, while the Firebase property and the TbaHelper call happen either way.
     */
    fun referUserProperty(name: String, value: String) {
        LionLogUtil.d(TAG, "$name ,$value")
        // sets the user property "name" to "value"
        firebase.setUserProperty(name, value)
        var referMode = false
        if (PreUtil.findValue("refer_mode")) {
            referMode = PreUtil.getValue("refer_mode", false)
        }
        if (referMode) {
            LionLogUtil.d("lion_refer_log", "refer包含特定字段，激进模式 $value")
        } else {
            LionLogUtil.d("lion_refer_log", "refer不包含特定字段，审核模式 $value")
        }
        // Passes the value with an empty second argument, the same way for both modes.
        TbaHelper.referUserProperty(value, "")
    }

    /**
     * Both sinks get the same name and bundle, and a null bundle is passed on unchanged.
     */
    fun addFirebaseEvent(name: String, bundle: Bundle? = null) {
        LionLogUtil.d(TAG, "$name :$bundle")
        firebase.logEvent(name, bundle)
        TbaHelper.firebaseEvent(name, bundle,"","")
    }

    /**
     * Recomputed on every read. With an empty pool, each read decodes a fresh list. Otherwise it
     * returns the poolList instance itself, so changes a caller makes to the result change the
     * pool.
     */
    val server: ArrayList<LionServer> get() {
        if (ServerPoolHelper.poolList.size == 0) {
            LionLogUtil.d("lion_server_log","多IP没数据，使用本地服务器")
            val localServer = "WwogICAgewogICAgICAgICJ2cG5JcCI6ICI2NC4xNzYuMTY3LjIxNCIsCiAgICAgICAgInBvcnRzIjogWwogICAgICAgICAgICAzMTMxLAogICAgICAgICAgICAzMTMyLAogICAgICAgICAgICAzMTMzLAogICAgICAgICAgICAzMTM0CiAgICAgICAgXSwKICAgICAgICAidnBuUHdkIjogIjRjQlg2T0dXSTVucGVnc0QiLAogICAgICAgICJ2cG5Qcm90b2NvbCI6ICJjaGFjaGEyMC1pZXRmLXBvbHkxMzA1IiwKICAgICAgICAiY2l0eU5hbWUiOiAiVGVsIEF2aXYiLAogICAgICAgICJjaXR5Q29kZSI6ICJJTCIsCiAgICAgICAgInZwbldlaWdodCI6IDEKICAgIH0gLHsKICAgICAgICAidnBuSXAiOiAiMTU0LjEyLjI0Ni4yMjUiLAogICAgICAgICJwb3J0cyI6IFsKICAgICAgICAgICAgMjg3NCwKICAgICAgICAgICAgMjg3NSwKICAgICAgICAgICAgMjg3NgogICAgICAgIF0sCiAgICAgICAgInZwblB3ZCI6ICJualViMTUuKFQzWVZzRCIsCiAgICAgICAgInZwblByb3RvY29sIjogImNoYWNoYTIwLWlldGYtcG9seTEzMDUiLAogICAgICAgICJjaXR5TmFtZSI6ICJBc2hidXJuIiwKICAgICAgICAiY2l0eUNvZGUiOiAiVVMiLAogICAgICAgICJ2cG5XZWlnaHQiOiAxCiAgICB9Cl0="
            // Only UnsupportedEncodingException becomes an empty list. Errors thrown by
            // Base64.decode or Gson for bad input reach the caller.
            return try {
                val decode = Base64.decode(localServer.toByteArray(charset("UTF-8")), Base64.DEFAULT)
                // The TypeToken keeps the generic element type, so Gson builds LionServer items
                // instead of untyped maps.
                Gson().fromJson(String(decode, Charsets.UTF_8), object : TypeToken<ArrayList<LionServer>>() {}.type)

            } catch (e: UnsupportedEncodingException) {
                ArrayList()
            }
        }else {
            LionLogUtil.d("lion_server_log","多IP有数据，使用ip池服务器")
            return ServerPoolHelper.poolList
        }
    }

    /**
     * Returns decoded JSON text rather than parsed objects. The embedded default applies when the
     * lion_ads value is null or empty.
     */
    fun remoteAds():String{
        var adsData = FirebaseRemoteConfig.getInstance().getString("lion_ads")
        if (TextUtils.isEmpty(adsData)){
            adsData = "ewogICAgImFkbW9iU2hvdyI6IDMwLAogICAgImNhY2hlUm90ZSI6MTAwLAogICAgImFkbW9iQ2xpY2siOiAxMCwKICAgICJuYXRpdmVFbmFibGUiOiBmYWxzZSwKICAgICJsb2FkaW5nIjogWwogICAgICAgIHsKICAgICAgICAgICAgImFkbW9iSWQiOiAiY2EtYXBwLXB1Yi0zNzY5MjA2NzkwMzk3NTEzLzQ2MjMwMDc0NTAiLAogICAgICAgICAgICAiYWRtb2JQcmlvcml0eSI6IDEsCiAgICAgICAgICAgICJhZG1vYlR5cGUiOiAib3BlbiIKICAgICAgICB9CiAgICBdLAogICAgInZjb25uZWN0IjogWwogICAgICAgIHsKICAgICAgICAgICAgImFkbW9iSWQiOiAiY2EtYXBwLXB1Yi0zNzY5MjA2NzkwMzk3NTEzLzQzNTI5OTY0NDgiLAogICAgICAgICAgICAiYWRtb2JQcmlvcml0eSI6IDEsCiAgICAgICAgICAgICJhZG1vYlR5cGUiOiAiaSIKICAgICAgICB9CiAgICBdLAogICAgInZob21lTmF0aXZlIjogWwogICAgICAgIHsKICAgICAgICAgICAgImFkbW9iSWQiOiAiY2EtYXBwLXB1Yi0zNzY5MjA2NzkwMzk3NTEzLzgxMDA2Njk3NjkiLAogICAgICAgICAgICAiYWRtb2JQcmlvcml0eSI6IDEsCiAgICAgICAgICAgICJhZG1vYlR5cGUiOiAibiIKICAgICAgICB9CiAgICBdLAogICAgInJlc3VsdE5hdGl2ZSI6IFsKICAgICAgICB7CiAgICAgICAgICAgICJhZG1vYklkIjogImNhLWFwcC1wdWItMzc2OTIwNjc5MDM5NzUxMy8zOTczNzIyNDk3IiwKICAgICAgICAgICAgImFkbW9iUHJpb3JpdHkiOiAxLAogICAgICAgICAgICAiYWRtb2JUeXBlIjogIm4iCiAgICAgICAgfQogICAgXSwKInBpbmdpbnRlciI6IFsKICAgICAgICB7CiAgICAgICAgICAgICJhZG1vYklkIjogImNhLWFwcC1wdWItMzc2OTIwNjc5MDM5NzUxMy84MDg3OTYzOTkzIiwKICAgICAgICAgICAgImFkbW9iUHJpb3JpdHkiOiAxLAogICAgICAgICAgICAiYWRtb2JUeXBlIjogImkiCiAgICAgICAgfQogICAgXSwKImJvb3N0aW50ZXIiOiBbCiAgICAgICAgewogICAgICAgICAgICAiYWRtb2JJZCI6ICJjYS1hcHAtcHViLTM3NjkyMDY3OTAzOTc1MTMvNDc3NDg4ODAyNyIsCiAgICAgICAgICAgICJhZG1vYlByaW9yaXR5IjogMSwKICAgICAgICAgICAgImFkbW9iVHlwZSI6ICJpIgogICAgICAgIH0KICAgIF0KfQ=="
        }
        return try {
            val decode=Base64.decode(adsData.toByteArray(charset("UTF-8")), Base64.DEFAULT)
            // Uses the platform default charset, while the server getter names UTF-8 explicitly.
            String(decode)
        } catch (e: UnsupportedEncodingException) {
            ""
        }
    }

    /**
     * Returns the decoded text of the lion_server value and does not touch ServerPoolHelper or the
     * server getter.
     */
    fun remoteServer():String{
        var serverData = FirebaseRemoteConfig.getInstance().getString("lion_server")
        // Same fallback rule as remoteAds: null or empty uses the embedded default. This default
        // is separate from the list in server, so a change to one does not update the other.
        if (TextUtils.isEmpty(serverData)){
            serverData = "WwogICAgewogICAgICAgICJ2cG5JcCI6ICI2NC4xNzYuMTY3LjIxNCIsCiAgICAgICAgInBvcnRzIjogWwogICAgICAgICAgICAzMTMxLAogICAgICAgICAgICAzMTMyLAogICAgICAgICAgICAzMTMzLAogICAgICAgICAgICAzMTM0CiAgICAgICAgXSwKICAgICAgICAidnBuUHdkIjogIjRjQlg2T0dXSTVucGVnc0QiLAogICAgICAgICJ2cG5Qcm90b2NvbCI6ICJjaGFjaGEyMC1pZXRmLXBvbHkxMzA1IiwKICAgICAgICAiY2l0eU5hbWUiOiAiVGVsIEF2aXYiLAogICAgICAgICJjaXR5Q29kZSI6ICJJTCIsCiAgICAgICAgInZwbldlaWdodCI6IDEKICAgIH0gLHsKICAgICAgICAidnBuSXAiOiAiMzguMTA3LjIyNi4yMzgiLAogICAgICAgICJwb3J0cyI6IFsKICAgICAgICAgICAgODEzMSwKICAgICAgICAgICAgODEzMiwKICAgICAgICAgICAgODEzMywKICAgICAgICAgICAgODEzNAogICAgICAgIF0sCiAgICAgICAgInZwblB3ZCI6ICI4aVk5QnVfUzJROEdGYXhqIiwKICAgICAgICAidnBuUHJvdG9jb2wiOiAiY2hhY2hhMjAtaWV0Zi1wb2x5MTMwNSIsCiAgICAgICAgImNpdHlOYW1lIjogIkFzaGJ1cm4iLAogICAgICAgICJjaXR5Q29kZSI6ICJVUyIsCiAgICAgICAgInZwbldlaWdodCI6IDgKICAgIH0gLHsKICAgICAgICAidnBuSXAiOiAiMzguMTA3LjIyNi4xMzUiLAogICAgICAgICJwb3J0cyI6IFsKICAgICAgICAgICAgMTk2MSwKICAgICAgICAgICAgMTk2MiwKICAgICAgICAgICAgMTk2MywKICAgICAgICAgICAgMTk2NAogICAgICAgIF0sCiAgICAgICAgInZwblB3ZCI6ICJHMERJcyM3SjFCb2hhdno9IiwKICAgICAgICAidnBuUHJvdG9jb2wiOiAiY2hhY2hhMjAtaWV0Zi1wb2x5MTMwNSIsCiAgICAgICAgImNpdHlOYW1lIjogIkFzaGJ1cm4iLAogICAgICAgICJjaXR5Q29kZSI6ICJVUyIsCiAgICAgICAgInZwbldlaWdodCI6IDEKICAgIH0gLHsKICAgICAgICAidnBuSXAiOiAiMzguMTQzLjY2Ljk2IiwKICAgICAgICAicG9ydHMiOiBbCiAgICAgICAgICAgIDgxMzEsCiAgICAgICAgICAgIDgxMzIsCiAgICAgICAgICAgIDgxMzMsCiAgICAgICAgICAgIDgxMzQKICAgICAgICBdLAogICAgICAgICJ2cG5Qd2QiOiAiOGlZOUJ1X1MyUThHRmF4aiIsCiAgICAgICAgInZwblByb3RvY29sIjogImNoYWNoYTIwLWlldGYtcG9seTEzMDUiLAogICAgICAgICJjaXR5TmFtZSI6ICJTZWF0dGxlIiwKICAgICAgICAiY2l0eUNvZGUiOiAiVVMiLAogICAgICAgICJ2cG5XZWlnaHQiOiAxCiAgICB9ICx7CiAgICAgICAgInZwbklwIjogIjE1NC4xMi4yNDYuMjI1IiwKICAgICAgICAicG9ydHMiOiBbCiAgICAgICAgICAgIDI4NzQsCiAgICAgICAgICAgIDI4NzUsCiAgICAgICAgICAgIDI4NzYsCiAgICAgICAgICAgIDg3NwogICAgICAgIF0sCiAgICAgICAgInZwblB3ZCI6ICJualViMTUuKFQzWVZzRCIsCiAgICAgICAgInZwblByb3RvY29sIjogImNoYWNoYTIwLWlldGYtcG9seTEzMDUiLAogICAgICAgICJjaXR5TmFtZSI6ICJBc2hidXJuIiwKICAgICAgICAiY2l0eUNvZGUiOiAiVVMiLAogICAgICAgICJ2cG5XZWlnaHQiOiAxCiAgICB9Cl0="
        }
        return try {
            val decode=Base64.decode(serverData.toByteArray(charset("UTF-8")), Base64.DEFAULT)
            String(decode)
        } catch (e: UnsupportedEncodingException) {
            ""
        }
    }
}
