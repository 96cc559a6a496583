/*
 * Shows a toast built on the application object rather than on an activity.
 */
package com.project.zz.lion.utils

import android.widget.Toast
import com.project.zz.lion.LionApp

object ToastUtil {

    fun show(text: String, duration: Int) {
        Toast.makeText(LionApp.app, text, duration).show()
    }
}
