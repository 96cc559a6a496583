package com.project.zz.lion.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.project.zz.lion.LionApp

/** Every stored value of the app, in one SharedPreferences. */
object PreUtil {

    /** The current app's preferences (Android keeps one instance per name), never an earlier app's. */
    val pre: SharedPreferences get() = LionApp.app.getSharedPreferences("lion_pre", Context.MODE_PRIVATE)

    /**
     * True for a key stored under any type.
     */
    fun findValue(key: String): Boolean = pre.contains(key)

    /**
     * The default's runtime type picks the getter, so it must match how the key was stored. For
     * example, a Long default on a key stored as Int makes getLong throw ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: String, default: T): T = when (default) {
        is String -> pre.getString(key, default)
        is Boolean -> pre.getBoolean(key, default)
        is Int -> pre.getInt(key, default)
        is Long -> pre.getLong(key, default)
        // Doubles keep all their bits in a Long.
        is Double -> Double.fromBits(pre.getLong(key, default.toRawBits()))
        // String-to-String maps are stored as JSON.
        is HashMap<*, *> -> pre.getString(key, null)
            ?.let { Gson().fromJson<HashMap<String, String>>(it, object : TypeToken<HashMap<String, String>>() {}.type) }
            ?: default
        else -> throw IllegalArgumentException("unsupported type for $key")
    } as T

    fun get(key: String, default: Any): Any = getValue(key, default)

    fun getValueDef(key: String, default: Any): Any = getValue(key, default)

    /**
     * Accepts the same types as getValue; any other type throws before anything is written.
     */
    fun putValue(key: String, value: Any) {
        val editor = pre.edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Double -> editor.putLong(key, value.toRawBits())
            is HashMap<*, *> -> editor.putString(key, Gson().toJson(value))
            else -> throw IllegalArgumentException("unsupported type for $key")
        }
        // apply updates memory at once and writes to disk later, without blocking.
        editor.apply()
    }
}
