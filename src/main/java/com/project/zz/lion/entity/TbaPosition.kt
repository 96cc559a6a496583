/*
 * Each enum entry keeps its own map of pending JSON events, keyed by a timestamp-prefixed string
 * and loaded from and written back to PreUtil under the entry's name. Callers queue events with
 * addCache or addCaches. uploadCache takes a batch, removes it from the store, sends it through
 * TbaHelper, and restores it if the request fails or returns a non-200 code. Once called,
 * uploadCache reschedules itself after cacheTryTime on every path except an exception, so it runs
 * as an ongoing polling loop.
 */
package com.project.zz.lion.entity

import com.project.zz.lion.helper.TbaHelper
import com.project.zz.lion.utils.LionLogUtil
import com.project.zz.lion.utils.PreUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.math.abs

enum class TbaPosition {
    tba_first_open,
    tba_session_start,
    tba_install,
    tba_firebase,
    tba_admob,
    tba_user,
    tba_session;


    // Read and changed from the event, upload and callback threads, only under this entry's lock.
    private val cacheMap = PreUtil.getValueDef(name, HashMap<String, String>()) as HashMap<String, String>
    // 缓存失败重试时间 毫秒
    val cacheTryTime:Long= 60000+5000

    // 键以时间戳开头, 用 "@" 分隔; 超过 3 天的数据被清除
    private fun clearTimeOutData() {
        var iterator = cacheMap.keys.iterator()
        while (iterator.hasNext()) {
            var key = iterator.next()
            runCatching {
                // If a key's prefix isn't a number, this throws and the key is kept, since
                // runCatching swallows the error.
                var start = key.split("@")[0].toLong()
                var dif = abs(System.currentTimeMillis() - start)
                // Integer division counts whole days, so an entry 3.9 days old gives 3 and stays,
                // while one 4 days old gives 4 and is removed; abs also ages out timestamps set in
                // the future.
                var day = (dif / (24 * 60 * 60 * 1000))
                if (day > 3) {
                    iterator.remove()
                }
            }
        }
        PreUtil.putValue(name, cacheMap)
    }

    @Synchronized
    private fun deleteCaches(keys: ArrayList<String>) {
        for (key in keys) {
            cacheMap.remove(key)
        }
        PreUtil.putValue(name, cacheMap)
    }

    @Synchronized
    private fun getCaches(): ArrayList<ArrayList<String>> {
        var tempAll = ArrayList<ArrayList<String>>()
        var tempValue = ArrayList<String>()
        var keys = ArrayList<String>()
        // 清除过期数据
        clearTimeOutData()

        var iterator = cacheMap.keys.iterator()
        while (iterator.hasNext()) {
            var key = iterator.next()
            val value = cacheMap[key]!!
            tempValue.add(value)
            keys.add(key)
            // The size is checked after adding, so a batch holds up to 26 entries.
            if (tempValue.size > 25) {
                break
            }
        }
        // The result is either empty or [values, keys] with matching indices, which uploadCache
        // relies on.
        if (tempValue.size > 0) {
            tempAll.add(tempValue)
            tempAll.add(keys)
        }
        return tempAll
    }

    @Synchronized
    fun addCache(cacheValue: String, cacheKey: String) {
        // An existing key keeps its old value, unlike addCaches, which overwrites.
        if ((!cacheMap.containsKey(cacheKey))) {
            cacheMap.put(cacheKey, cacheValue)
            PreUtil.putValue(name, cacheMap)
        }
    }

    @Synchronized
    fun addCaches(cacheValues: ArrayList<String>, cacheKeys: ArrayList<String>) {
        // Both lists must be the same length; an index past the end of cacheValues throws.
        for (index in 0..cacheKeys.size - 1) {
            cacheMap.put(cacheKeys[index], cacheValues[index])
        }
        PreUtil.putValue(name, cacheMap)
    }

    fun uploadCache(){
        var tempValue = ArrayList<String>()
        var tempKey = ArrayList<String>()
        var jsonArray = JSONArray()
        // 获取上传数据
        var tempAll = getCaches()
        if (tempAll.size == 0) {
            LionLogUtil.d("lion_tab_log", "${name} 暂无本地数据")
            GlobalScope.launch {
                delay(cacheTryTime)
                uploadCache()
            }
        } else {
            tempValue.addAll(tempAll[0])
            tempKey.addAll(tempAll[1])
            for (value in tempValue) {
                // JSONObject throws on text that isn't valid JSON, which leaves the batch in the
                // store because nothing has been deleted yet.
                jsonArray.put(JSONObject(value))
            }
            // 本地数据直接删除
            deleteCaches(tempKey)
            TbaHelper.uploadData(name,jsonArray.toString(),object :Callback{
                override fun onFailure(call: Call, e: IOException) {
                    // 出现异常 重新存放本地
                    GlobalScope.launch {
                        addCaches(tempValue, tempKey)
                        delay(cacheTryTime)
                        uploadCache()
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // Any code other than 200 restores the batch; both outcomes then wait
                    // cacheTryTime before the next round.
                    if (response.code == 200) {
                        LionLogUtil.d("lion_tab_log", "${name} 上报本地数据成功")
                    } else {
                        addCaches(tempValue, tempKey)
                    }
                    response.close()
                    GlobalScope.launch {
                        delay(cacheTryTime)
                        uploadCache()
                    }
                }

            })
        }
    }

}
