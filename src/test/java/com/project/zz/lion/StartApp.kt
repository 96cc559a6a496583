package com.project.zz.lion

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start on Robolectric (run alone by build/start.sh, not part of the tests; it
 * asserts nothing): LionApp from the manifest, then the launcher intent's activity; the clock
 * runs until the splash hands over, then the activity showing is printed and drawn to
 * target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var showing: Activity = Robolectric.buildActivity(Class.forName(launch.component!!.className)
            .asSubclass(Activity::class.java), launch).setup().get()
        println("start: ${showing.javaClass.simpleName} at ${android.os.SystemClock.uptimeMillis()} ms")
        // 30 s of app time at most: the splash caps its loading at 15 s.
        for (step in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
            val next = shadowOf(app).nextStartedActivity ?: continue
            showing = Robolectric.buildActivity(Class.forName(next.component!!.className)
                .asSubclass(Activity::class.java), next).setup().get()
            println("start: ${showing.javaClass.simpleName} at ${android.os.SystemClock.uptimeMillis()} ms")
            if (showing !is com.google.android.gms.ads.AdActivity) break
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        val root = showing.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("showing: ${showing.javaClass.name}; screenshot: target/screenshot.png")
    }
}
