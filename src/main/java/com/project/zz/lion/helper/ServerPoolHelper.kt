/*
 * Fetches a server list over HTTP, stores the raw answer in preferences under server_pool, and
 * rebuilds poolList from that stored copy. getPoolServer starts a coroutine that tries request
 * once, waits and retries once on failure, all within a 30 second limit. parseCache then always
 * runs, even after a timeout, decodes the stored text and passes it to makeList. makeList clears
 * poolList and refills it with a random share of the high entries followed by a random share of
 * the low ones. endRequest becomes true only after parseCache returns.
 */
package com.project.zz.lion.helper

import android.util.Base64
import com.project.zz.lion.LionApp
import com.project.zz.lion.entity.LionServer
import com.project.zz.lion.utils.LionLogUtil
import com.project.zz.lion.utils.PreUtil
import java.io.IOException
import java.nio.charset.Charset
import java.util.Random
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject

object ServerPoolHelper {

    /**
     * Cleared at the start of every makeList call, then refilled with high entries first and low
     * entries after.
     */
    val poolList = arrayListOf<LionServer>()

    /**
     * Pause before the single retry; it counts against the same 30 second limit as both requests.
     */
    private const val againTime = 5 * 1000L

    var endRequest = false

    /**
     * Holds the result of the last request that finished. If the timeout cancels a request, the
     * assignment never runs, so the value from an earlier run stays. parseCache reads it only to
     * pick a log line.
     */
    var success = false

    private fun getRequest(callback: Callback) {
        val urlStr = "https://prod.service.example/eu/db/"
        val headerBuilder = Headers.Builder()
        val logging = HttpLoggingInterceptor(OkhttpLogger())
        logging.level = HttpLoggingInterceptor.Level.BODY

        val packageName = LionApp.app.packageName
        headerBuilder.add("QC", packageName)
        headerBuilder.add("HBE", "1.2.7")

        val requestBody = "".toRequestBody("application/json;charset=utf-8".toMediaType());

        val client = OkHttpClient.Builder()
            .addInterceptor(logging)
            .build();
        val request = Request
            .Builder()
            .url(urlStr)
            .post(requestBody)
            .headers(headerBuilder.build())
            .build()
        // enqueue returns at once; the callback runs later on an OkHttp worker thread.
        client.newCall(request).enqueue(callback)
    }

    private fun makeList(resultStr: String) {
        // Clearing first means that empty input, or text that failed to decode, leaves poolList
        // empty. A missing key or malformed JSON throws JSONException out of this method, possibly
        // after high entries were already added.
        poolList.clear()
        val tempList = arrayListOf<LionServer>()// 当前的高池子数据
        val tempListLow = arrayListOf<LionServer>()// 当前的低池子数据

        if (resultStr.isNotEmpty()) {
            val jsonObject = JSONObject(resultStr)
            val highProbability = jsonObject.getInt("wrecks")// 高池子的取用比例
            val lowProbability = jsonObject.getInt("highways")// 低池子的取用比例
            val highArray = jsonObject.getJSONArray("complaints")// 高池子数据
            val lowArray = jsonObject.getJSONArray("fifteen")// 低池子数据

            for (i in 0 until highArray.length()) {
                val objectTemp = highArray.getJSONObject(i)
                val portList = objectTemp.getJSONArray("tone")
                val lionServer = LionServer()
                lionServer.vpnIp = objectTemp.getString("limps")
                // Divided by 1000, so a hillside of 2500 gives a weight of 2.5.
                lionServer.vpnWeight = objectTemp.getDouble("hillside") / 1000
                lionServer.cityName = objectTemp.getString("flower")
                lionServer.cityCode = objectTemp.getString("stitch")
                lionServer.vpnPool = "height"
                // An entry whose IP is already kept is skipped, so the first occurrence wins.
                var flag = false
                for (item in tempList) {
                    if (item.vpnIp == lionServer.vpnIp) {
                        flag = true
                    }
                }
                if (flag) continue
                val listTemp = arrayListOf<Int>()
                for (j in 0 until portList.length()) {
                    val objTemp = portList.getJSONObject(j)
                    // Only the first port entry sets protocol and password, and every entry adds
                    // its labels port. An empty tone array adds no port and sets neither.
                    if (j == 0) {
                        lionServer.vpnProtocol = objTemp.getString("nation")
                        lionServer.vpnPwd = objTemp.getString("witness")
                    }
                    listTemp.add(objTemp.getInt("labels"))
                }
                lionServer.ports.addAll(listTemp)
                tempList.add(lionServer)
            }
            val highSize = tempList.size
            // The number drawn is the ratio taken as a percentage of the list, rounded up: 7
            // entries at 50 gives 7 / (100 / 50) = 3.5, so 4. A ratio of 0 gives 7 / Infinity = 0,
            // which takes the keep-everything branch, as an empty list does.
            val maxHighSize: Double = Math.ceil(highSize / (100 / highProbability.toDouble()))
            if (maxHighSize<1){
                poolList.addAll(tempList)
                LionLogUtil.d("lion_server_log","当前高池子数量"+tempList.size)
            } else {
                val picked = arrayListOf<LionServer>()// 临时的IP列表
                // Loops until enough distinct entries are drawn; maxHighSize never exceeds
                // highSize while the ratio is at most 100, so the loop ends. A higher ratio
                // would never let it end.
                while (picked.size < maxHighSize) {
                    // Draws with replacement and drops repeats via contains, so picked ends up as
                    // a random subset in draw order.
                    val index = Random().nextInt(tempList.size)
                    val server = tempList[index]
                    if (!picked.contains(server)) {
                        picked.add(server)
                    }
                }
                poolList.addAll(picked)
                LionLogUtil.d("lion_server_log","根据比例当前高池子选中"+picked.size)
            }

            // Uses the same parsing, deduplication and sampling as the high list, but with
            // tempListLow and the highways ratio. A low entry that shares an IP with a high entry
            // is still kept.
            for (i in 0 until lowArray.length()) {
                val objectTemp = lowArray.getJSONObject(i)
                val portList = objectTemp.getJSONArray("tone")
                val lionServer = LionServer()
                lionServer.vpnIp = objectTemp.getString("limps")
                lionServer.vpnWeight = objectTemp.getDouble("hillside") / 1000
                lionServer.cityName = objectTemp.getString("flower")
                lionServer.cityCode = objectTemp.getString("stitch")
                lionServer.vpnPool = "low"
                var flag = false
                for (item in tempListLow) {
                    if (item.vpnIp == lionServer.vpnIp) {
                        flag = true
                    }
                }
                if (flag) continue
                val listTemp = arrayListOf<Int>()
                for (j in 0 until portList.length()) {
                    val objTemp = portList.getJSONObject(j)
                    if (j == 0) {
                        lionServer.vpnProtocol = objTemp.getString("nation")
                        lionServer.vpnPwd = objTemp.getString("witness")
                    }
                    listTemp.add(objTemp.getInt("labels"))
                }
                lionServer.ports.addAll(listTemp)
                tempListLow.add(lionServer)
            }
            val lowSize = tempListLow.size
            val maxLowSize: Double = Math.ceil(lowSize / (100 / lowProbability.toDouble()))
            if (maxLowSize<1){
                poolList.addAll(tempListLow)
                LionLogUtil.d("lion_server_log","当前低池子数量"+tempListLow.size)
            } else {
                val picked = arrayListOf<LionServer>()// 临时的IP列表
                while (picked.size < maxLowSize) {
                    val index = Random().nextInt(tempListLow.size)
                    val server = tempListLow[index]
                    if (!picked.contains(server)) {
                        picked.add(server)
                    }
                }
                poolList.addAll(picked)
                LionLogUtil.d("lion_server_log","根据比例当前低池子选中"+picked.size)
            }

            LionLogUtil.d("lion_server_log", "list " + poolList)
        }
    }

    fun getPoolServer() {
        GlobalScope.launch {
            // 超时处理，超时后直接使用缓存数据
            withTimeoutOrNull(30 * 1000L) {
                endRequest = false
                // request stays suspended until the callback resumes it. If the 30 second limit
                // passes first, the suspension is cancelled and the block yields null.
                success = request()
                if (!success) {
                    LionLogUtil.d("lion_server_log", "多ip获取失败，等待5秒重试一次")
                    delay(againTime)
                    success = request()
                }
            }
            // Runs whether the fetch succeeded, failed or timed out, so a cache stored by an
            // earlier run still yields a list.
            parseCache()
            endRequest = true
        }
    }

    fun parseCache() {
        var resultStr = if (PreUtil.findValue("server_pool")) {
            PreUtil.pre.getString("server_pool", "") as String
        } else {
            ""
        }
        if (resultStr.isNotEmpty()) {
            if (!success) {
                LionLogUtil.d("lion_server_log", "本次多IP获取失败，但上次请求有缓存，使用缓存")
            }
            // Seven characters are dropped from each end, then the rest is reversed and
            // Base64-decoded. Text of 14 characters or fewer leaves nothing, which is no data.
            resultStr = resultStr.drop(7).dropLast(7)
            val result = StringBuffer(resultStr).reverse()
            // A Base64 error yields empty text, which makeList treats as no data, so it only
            // clears poolList.
            resultStr = try {
                String(Base64.decode(result.toString().toByteArray(Charset.forName("UTF-8")), Base64.DEFAULT), kotlin.text.Charsets.UTF_8)
            } catch (e: Exception) {
                ""
            }
            LionLogUtil.d("lion_server_log", "多ip解析数据：$resultStr")
            makeList(resultStr)
        } else {
            LionLogUtil.d("lion_server_log", "没有多ip数据")
        }
    }

    /**
     * Resolves true only for a successful answer with a non-empty body, which is cached under
     * server_pool first; a failure, an error status or an empty body leaves the older cache in place.
     */
    suspend fun request(): Boolean = suspendCancellableCoroutine { cont ->
        val callback = object : Callback {

            override fun onFailure(call: okhttp3.Call, e: IOException) {
                // The lambda is the cancellation handler. Once the timeout has cancelled the
                // coroutine, this resume has no effect.
                cont.resume(false) { }
            }

            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                val resultStr = response.body?.string()
                LionLogUtil.d("lion_server_log", "多ip数据：$resultStr")
                if (!response.isSuccessful || resultStr.isNullOrEmpty()) {
                    cont.resume(false) { }
                } else {
                    // The cache is written before resuming, so a parseCache that follows a success
                    // reads this answer. An answer that arrives after the timeout is still stored,
                    // and only a later parseCache uses it.
                    PreUtil.putValue("server_pool", resultStr)
                    cont.resume(true) { }
                }
            }
        }

        getRequest(callback)
    }
}
