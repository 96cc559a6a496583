/*
 * Builds JSON analytics payloads for install, first-open, session, session-start, user-property,
 * Firebase-style and ad-revenue events, and posts them with OkHttp. Each event method starts from
 * common(), which adds device, locale, screen and stored identifier fields, then adds its own
 * fields and serializes the result. The logKey argument picks the mode. Empty means build a fresh
 * payload keyed by timestamp and position name; non-empty means resend the given string under the
 * given key. A failed first send waits tryTime and calls the same method again in resend mode, a
 * failed resend is passed to that position's cache, and uploadCaches later drains all caches.
 */
package com.project.zz.lion.helper

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.webkit.WebSettings
import com.android.installreferrer.api.ReferrerDetails
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.project.zz.lion.LionApp
import com.project.zz.lion.entity.AdmobUnit
import com.project.zz.lion.entity.TbaPosition.tba_admob
import com.project.zz.lion.entity.TbaPosition.tba_firebase
import com.project.zz.lion.entity.TbaPosition.tba_first_open
import com.project.zz.lion.entity.TbaPosition.tba_install
import com.project.zz.lion.entity.TbaPosition.tba_session
import com.project.zz.lion.entity.TbaPosition.tba_session_start
import com.project.zz.lion.entity.TbaPosition.tba_user
import com.project.zz.lion.utils.LionLogUtil
import com.project.zz.lion.utils.PreUtil
import java.io.IOException
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

object TbaHelper {
    const val TAG = "lion_tab_log"
    /**
     * Delay in milliseconds (10 seconds). It is used before the single retry of a failed send and
     * between the repeated sends in rollFirstOpen.
     */
    const val tryTime =10000L

    /**
     * Builds the fields shared by every payload. The caller passes timeStamp so that the
     * "rhythmic" field matches the time inside the cache key. The two UUID fields get new random
     * values on each call, so only a resend of the already serialized string keeps them unchanged.
     */
    private fun common(timeStamp:Long):JsonObject{
        val json = JsonObject()
        json.addProperty("blissful", getAndroid_id())
        json.addProperty("extremal", Build.MODEL)
        json.addProperty("emcee", Locale.getDefault().country)
        json.addProperty("gaggle", Build.BRAND)
        json.addProperty("pellet", "wherein")
        json.addProperty("nether", getDpi().toString())
        json.addProperty("caliper", Build.VERSION.RELEASE)
        json.addProperty("voracity", getResolution())
        json.addProperty("involve", LionApp.app.packageName)
        json.addProperty("sham", "${Locale.getDefault().language}_${Locale.getDefault().country}")
        // Falls back to the loopback address when no "network_ip" value has been stored.
        json.addProperty("angle", PreUtil.getValue("network_ip", "127.0.0.1"))
        json.addProperty("sinus", UUID.randomUUID().toString())
        json.addProperty("mustang", "1.2.7")
        json.addProperty("rhythmic", timeStamp)
        json.addProperty("flounder", UUID.randomUUID().toString())
        json.addProperty("simon", PreUtil.getValue("admob_id", ""))
        json.addProperty("gallon", getSim())
        // Uses the stored "log_uuid" when one exists, otherwise the Android ID.
        json.addProperty("bilabial", PreUtil.getValue("log_uuid", getAndroid_id()))
        json.addProperty("lessor", Build.BRAND)
        json.addProperty("floury", getTimeZone())
        return json
    }


    private fun getDpi():Int{
        return LionApp.app.resources.displayMetrics.densityDpi
    }

    /**
     * Reads the current display metrics, so the result looks like 1080*2340 in portrait.
     */
    private fun getResolution():String{
        val metrics = LionApp.app.resources.displayMetrics
        return "${metrics.widthPixels}*${metrics.heightPixels}"

    }
    /**
     * 将本地保存的referrer的相关参数提取出来，放入requestBody中，上传给服务器
     */
    fun installEvent(refer: ReferrerDetails,data:String,logKey:String) {
      // The first send stores its time, and later sends reuse it, so every send of the install
      // event carries the same timestamp and cache key.
      var timeStamp = PreUtil.getValue("refer_time", 0L)
      if (timeStamp == 0L) {
          timeStamp = System.currentTimeMillis()
          PreUtil.putValue("refer_time",timeStamp)
      }
      // The key has the form "<timeStamp>@<position name>". The same pattern is used by every
      // event method in this object.
      var key = "$timeStamp@${tba_install.name}"
      // In fresh mode (empty logKey) the payload is built here and data is ignored. In resend mode
      // data is already the serialized payload and logKey replaces the generated key.
      val json = if(logKey.isEmpty()){
          val json = common(timeStamp)
          val secJson = JsonObject()
          secJson.addProperty("eyesight","build/${Build.ID}")
          secJson.addProperty("surtout", refer.installReferrer)
          secJson.addProperty("mckinney",refer.installVersion)
          secJson.addProperty("fungal",WebSettings.getDefaultUserAgent(LionApp.app))
          secJson.addProperty("brennan",PreUtil.getValue("tracking_enabled", 0))
          secJson.addProperty("ala",refer.referrerClickTimestampSeconds)
          secJson.addProperty("bishop",refer.installBeginTimestampSeconds)
          secJson.addProperty("uniform",refer.referrerClickTimestampServerSeconds)
          secJson.addProperty("pomade",refer.installBeginTimestampServerSeconds)
          secJson.addProperty("magenta", getFirstInstallTime())
          secJson.addProperty("kenyon", getLastUpdateTime())
          json.add("voss",secJson)
          // The payload is serialized once here, so the retry and any cached copy send exactly
          // these bytes.
          Gson().toJson(json)
      }else{
          key = logKey
          data
      }

        uploadData(
            tba_install.name, json,
            object :Callback {
                // Failure flow: a fresh send waits tryTime and then calls installEvent again with
                // this payload and key. A resend that fails stores the payload in the install
                // cache instead, so each event gets at most one in-memory retry.
                override fun onFailure(call: Call, e: IOException) {
                    LionLogUtil.d(TAG, "${tba_install.name} 上报失败，等待重试 $e")
                    GlobalScope.launch {
                        if(logKey.isNotEmpty()){
                            tba_install.addCache(json,key)
                        }else{
                            delay(tryTime)
                            installEvent(refer,json,key)
                        }

                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // Non-200 responses are only closed. They neither trigger the retry nor go to
                    // the cache, because only onFailure does that.
                    if(response.code==200){
                        LionLogUtil.d(TAG, "${tba_install.name} 上报成功")
                    }
                    // Closing the response releases its connection, whatever the status code.
                    response.close()
                }
            }
        )
    }

    /**
     * The lint suppression covers the read of Settings.Secure.ANDROID_ID, which is a per-device
     * identifier.
     */
    @SuppressLint("HardwareIds")
    fun getAndroid_id():String{
        return Settings.Secure.getString(LionApp.app.contentResolver,
            Settings.Secure.ANDROID_ID)
    }

    /**
     * Returns the install time of this app's own package as epoch milliseconds.
     */
    private fun getFirstInstallTime(): Long {
        val pm = LionApp.app.packageManager
        val pi = pm.getPackageInfo(LionApp.app.packageName, 0)
        return pi.firstInstallTime

    }

    /**
     * simOperator returns the MCC+MNC digits of the SIM, or an empty string when no operator is
     * available.
     */
    private fun getSim(): String {
        val tm = LionApp.app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return tm.simOperator
    }

    private fun getLastUpdateTime(): Long {
        return LionApp.app.packageManager.getPackageInfo(LionApp.app.packageName, 0).lastUpdateTime
    }

    /**
     * ZONE_OFFSET is the raw offset in milliseconds, excluding daylight saving. Integer division
     * turns it into whole hours and truncates toward zero, so a +5:30 zone (19,800,000 ms) gives 5
     * and -3:30 gives -3.
     */
    private fun getTimeZone():Int{
        val cal = Calendar.getInstance(Locale.getDefault())
        return cal[Calendar.ZONE_OFFSET] / 3600000
    }


    /**
     * 是否限制广告跟踪，获取失败时返回0
     */
    suspend fun limitAdTrackingEnabled():Int{
        // getAdvertisingIdInfo blocks, so callers run this off the main thread. A failed lookup
        // also returns 0, which cannot be told apart from "not limited".
        return try {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(LionApp.app)
            if(adInfo.isLimitAdTrackingEnabled) 1 else 0
        } catch (e: Exception) {
            0
        }

    }


    /**
     * Sends a named event. The name goes in "rostrum", and an empty object is added under the name
     * itself. Each bundle entry then becomes a top-level field.
     */
    fun firebaseEvent(name:String,bundle:Bundle?,data:String,logKey:String){
        val timeStamp = System.currentTimeMillis()
        var key = "$timeStamp@${tba_firebase.name}"
        val json = if(logKey.isEmpty()){
            val json = common(timeStamp)
            json.addProperty("rostrum",name)
            json.add(name, JsonObject())
            // A null bundle adds no entry fields. For example, {"screen": "home"} adds
            // "screen>carefree": "home".
            bundle?.also {
                for (bundleKey in bundle.keySet()) {
                    // getString yields null for values that are not strings, and addProperty then
                    // stores that field as JSON null.
                    val value = bundle.getString(bundleKey)
                    val secKey = "$bundleKey>carefree"
                    json.addProperty(secKey, value)
                }
            }

            Gson().toJson(json)
        }else{
            key = logKey
            data
        }

        uploadData(tba_firebase.name, json,object :Callback {
            override fun onFailure(call: Call, e: IOException) {
                LionLogUtil.d(TAG, "${tba_firebase.name} 上报失败，等待重试 $e")
                GlobalScope.launch {
                    if(logKey.isNotEmpty()){
                        tba_firebase.addCache(json,key)
                    }else{
                        delay(tryTime)
                        firebaseEvent(name,bundle,json,key)
                    }
                }
            }

            override fun onResponse(call: Call, response: Response) {
                if(response.code==200){
                    LionLogUtil.d(TAG, "${tba_firebase.name} 上报成功")
                }
                response.close()
            }
        })
    }

    /**
     * Sends an ad revenue event copied field by field from AdmobUnit. The "rostrum", "proper",
     * "herewith" and "colicky" fields have fixed values.
     */
    fun admobEvent(admobUnit: AdmobUnit, data:String, logKey:String){
        val timeStamp = System.currentTimeMillis()
        var key = "$timeStamp@${tba_admob.name}"
        val json = if(logKey.isEmpty()){
            val json = common(timeStamp)
            json.addProperty("rostrum","onrush")
            json.addProperty("hairy",admobUnit.money)
            json.addProperty("effusion",admobUnit.moneyName)
            json.addProperty("personal",admobUnit.plate)
            json.addProperty("proper","abmob")
            json.addProperty("copra",admobUnit.admobId)
            json.addProperty("hearst",admobUnit.position)
            json.addProperty("herewith","")
            json.addProperty("samoa",admobUnit.admobType)
            json.addProperty("niamey",admobUnit.moneyType)
            json.addProperty("ta",admobUnit.loadingAddress)
            json.addProperty("anatomy",admobUnit.displayAddress)
            json.addProperty("colicky","22.0.0")
            Gson().toJson(json)
        }else{
            key = logKey
            data
        }


        uploadData(tba_admob.name, json,object :Callback {
            override fun onFailure(call: Call, e: IOException) {
                LionLogUtil.d(TAG, "${tba_admob.name} 上报失败，等待重试 $e")
                GlobalScope.launch {
                    // In resend mode logKey equals key, so the payload is cached under the same
                    // key either way.
                    if(logKey.isNotEmpty()){
                        tba_admob.addCache(json,logKey)
                    }else{
                        delay(tryTime)
                        admobEvent(admobUnit,json,key)
                    }
                }
            }

            override fun onResponse(call: Call, response: Response) {
                if(response.code==200){
                    LionLogUtil.d(TAG, "${tba_admob.name} 上报成功")
                }
                response.close()
            }
        })
    }

    /**
     * Returns an empty string when the ID is null or the lookup throws anything, including errors.
     */
    suspend fun advertisingId():String{
        return try {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(LionApp.app)
            adInfo.id?:""
        } catch (e: Throwable) {
            ""
        }
    }


    /**
     * In fresh mode data is the value stored under "lion_place>carefree" inside the "riggs"
     * object. In resend mode data is the whole serialized payload.
     */
    fun referUserProperty(data:String,logKey:String){
        val timeStamp = System.currentTimeMillis()
        var key = "$timeStamp@${tba_user.name}"
        val json = if(logKey.isEmpty()){
            val json = common(timeStamp)
            json.addProperty("rostrum","riggs")
            val secJson = JsonObject()
            secJson.addProperty("lion_place>carefree",data)
            json.add("riggs",secJson)
            Gson().toJson(json)
        }else{
            key = logKey
            data
        }

        uploadData(tba_user.name, json,object :Callback {
            override fun onFailure(call: Call, e: IOException) {
                LionLogUtil.d(TAG, "${tba_user.name} 上报失败，等待重试 $e")
                GlobalScope.launch {
                    if(logKey.isNotEmpty()){
                        tba_user.addCache(json,key)
                    }else{
                        delay(tryTime)
                        referUserProperty(json,key)
                    }
                }
            }

            override fun onResponse(call: Call, response: Response) {
                if(response.code==200){
                    LionLogUtil.d(TAG, "${tba_user.name} 上报成功")
                }
                response.close()
            }
        })
    }


    /**
     * Session-start payload: only the common fields plus a fixed "rostrum" value.
     */
    fun sessionStartEvent(data:String,logKey:String){
        val timeStamp = System.currentTimeMillis()
        var key = "$timeStamp@${tba_session_start.name}"
        val json = if(logKey.isEmpty()){
            val json = common(timeStamp)
            json.addProperty("rostrum","session_start")
            Gson().toJson(json)
        }else{
            key = logKey
            data
        }

        uploadData(tba_session_start.name, json,object :Callback {
            override fun onFailure(call: Call, e: IOException) {
                LionLogUtil.d(TAG, "${tba_session_start.name} 上报失败，等待重试 $e")
                GlobalScope.launch {
                    if(logKey.isNotEmpty()){
                        tba_session_start.addCache(json,logKey)
                    }else{
                        delay(tryTime)
                        sessionStartEvent(json,key)
                    }
                }
            }

            override fun onResponse(call: Call, response: Response) {
                if(response.code==200){
                    LionLogUtil.d(TAG, "${tba_session_start.name} 上报成功")
                }
                response.close()
            }
        })
    }

    /**
     * Session payload: the common fields with "rostrum" set to "crux". Its retry and cache steps
     * match the other events.
     */
    fun sessionEvent(data:String,logKey:String){
        val timeStamp = System.currentTimeMillis()
        var key = "$timeStamp@${tba_session.name}"
        val json = if(logKey.isEmpty()){
            val json = common(timeStamp)
            json.addProperty("rostrum","crux")
            Gson().toJson(json)
        }else{
            key = logKey
            data
        }


        uploadData(tba_session.name, json,object :Callback {
            override fun onFailure(call: Call, e: IOException) {
                LionLogUtil.d(TAG, "${tba_session.name} 上报失败，等待重试 $e")
                GlobalScope.launch {
                    if(logKey.isNotEmpty()){
                        tba_session.addCache(json,logKey)
                    }else{
                        delay(tryTime)
                        sessionEvent(json,key)
                    }
                }
            }

            override fun onResponse(call: Call, response: Response) {
                if(response.code==200){
                    LionLogUtil.d(TAG, "${tba_session.name} 上报成功")
                }
                response.close()
            }
        })
    }



    /**
     * First-open payload. The "first_open_count" flag it sets stops rollFirstOpen from starting
     * again on a later call.
     */
    fun firstOpenEvent(data:String,logKey:String){
        val timeStamp = System.currentTimeMillis()
        var key = "$timeStamp@${tba_first_open.name}"

        val json = if(logKey.isEmpty()){
            val json = common(timeStamp)
            json.addProperty("rostrum","first_open")
            Gson().toJson(json)
        }else{
            key = logKey
            data
        }

        uploadData(tba_first_open.name, json,object :Callback {
            override fun onFailure(call: Call, e: IOException) {
                LionLogUtil.d(TAG, "${tba_first_open.name} 上报失败，等待重试 $e")
                GlobalScope.launch {
                    if(logKey.isNotEmpty()){
                        // A resend that failed and went to the cache also counts as done, so the
                        // flag is set here too and not only on a 200 response.
                        PreUtil.putValue("first_open_count",true)
                        tba_first_open.addCache(json,logKey)
                    }else{
                        delay(tryTime)
                        firstOpenEvent(json,key)
                    }
                }

            }

            override fun onResponse(call: Call, response: Response) {
                if(response.code==200){
                    // The flag is set only on status 200. Other codes leave it false, so the next
                    // rollFirstOpen call sends again.
                    PreUtil.putValue("first_open_count",true)
                    LionLogUtil.d(TAG, "${tba_first_open.name} 上报成功")
                }
                response.close()
            }
        })
    }

    /**
     * Asks each position to send whatever its cache holds. Together with the calls in the event
     * methods, this covers all seven positions.
     */
    fun uploadCaches(){
        tba_first_open.uploadCache()
        tba_admob.uploadCache()
        tba_firebase.uploadCache()
        tba_install.uploadCache()
        tba_session.uploadCache()
        tba_session_start.uploadCache()
        tba_user.uploadCache()
    }

    /**
     * The flag is read once, before the coroutine starts. The loop then sends five independent
     * first-open events 10 seconds apart, for i = 1 through 5, and each send has its own retry and
     * cache handling.
     */
    fun rollFirstOpen(){
        val firstOpened = PreUtil.getValue("first_open_count", false)
        if(!firstOpened){
            GlobalScope.launch {
                var i = 1
                while(i<6){
                    TbaHelper.firstOpenEvent("","")
                    delay(tryTime)
                    i++
                }
            }
        }
    }

    /**
     * Builds a client with body-level logging, so every request and response body is written to
     * the OkHttpLogger output as well as the line above. enqueue returns at once, and the callback
     * runs later on an OkHttp worker thread, not the caller's thread.
     */
    fun uploadData(position:String, content:String, callback:Callback){
        LionLogUtil.d(TAG, "$position 上报数据:$content")
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(HttpLoggingInterceptor(OkhttpLogger()).apply {
                level = HttpLoggingInterceptor.Level.BODY
            })
            .build()

        // The content string is sent unchanged as the UTF-8 JSON body.
        val requestBody = RequestBody.create("application/json;charset=utf-8".toMediaType(), content)

        val request = Request.Builder()
            .url("https://collector.example/portage/gel/chomsky")
            .post(requestBody)
            .build()

        okHttpClient.newCall(request).enqueue(callback)
    }


}
