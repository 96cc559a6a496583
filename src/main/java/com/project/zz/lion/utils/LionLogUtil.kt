/*
 * Debug logging wrapper; tag comes first with a default, so callers must name msg to use that
 * default.
 */
package com.project.zz.lion.utils

import android.util.Log

object LionLogUtil {

    fun d(tag: String = "lion_log", msg: String) {
        Log.d(tag, msg)
    }
}
