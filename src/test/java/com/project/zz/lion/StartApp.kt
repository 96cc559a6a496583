package com.project.zz.lion

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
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
import org.robolectric.shadows.ShadowToast

/**
 * The program's start on Robolectric (run alone by build/start.sh, not part of the tests; it
 * asserts nothing): LionApp from the manifest, then the launcher intent's activity; the clock
 * runs, at the pace of a phone's, until the splash hands over and 5 s more, then the activity
 * showing is printed and drawn to target/screenshot.png. It does the host's part that Robolectric skips: the network
 * that is up is handed to the callbacks the app registered, as Android does. Toasts are printed.
 * Its lines go to target/start.log as they come, since an app that ends its process (as it does
 * for China) takes surefire's copy of its output with it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * Deleted on creation so each run's log starts empty; every line is appended at once.
     */
    private val log = File("target/start.log").apply { delete() }

    private fun say(line: String) = log.appendText("$line\n")

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var showing: Activity = Robolectric.buildActivity(Class.forName(launch.component!!.className)
            .asSubclass(Activity::class.java), launch).setup().get()
        say("start: ${showing.javaClass.simpleName} at ${android.os.SystemClock.uptimeMillis()} ms")
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // Robolectric announces no network, so the app's callbacks get the active one as Android
        // would give it.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        var toasts = 0
        /** 100 ms of the app's clock at a phone's pace; a toast shown meanwhile is printed. */
        fun step() {
            // The looper advances 100 ms and the thread sleeps 100 ms, so background work keeps
            // pace with app time.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
            // Compared with the last count so each toast is printed once; of two toasts in one
            // step only the latest text shows.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount()
                say("toast: ${ShadowToast.getTextOfLatestToast()}")
            }
        }
        // 30 s of app time at most: the splash caps its loading at 15 s.
        for (step in 0 until 300) {
            step()
            val next = shadowOf(app).nextStartedActivity ?: continue
            showing = Robolectric.buildActivity(Class.forName(next.component!!.className)
                .asSubclass(Activity::class.java), next).setup().get()
            say("start: ${showing.javaClass.simpleName} at ${android.os.SystemClock.uptimeMillis()} ms")
            // An ad activity sits between screens, so stepping goes on until the activity after
            // it.
            if (showing !is com.google.android.gms.ads.AdActivity) break
        }
        // the app runs on a while, as on a phone, before the screenshot
        repeat(50) { step() }
        val root = showing.window.decorView
        // createBitmap rejects a zero size, which a view not yet laid out would have.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        say("showing: ${showing.javaClass.name}; screenshot: target/screenshot.png")
    }
}
