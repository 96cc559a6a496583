/*
 * Runs a network check screen. It pings the current server address in the background to estimate
 * latency, while a fixed-duration download test runs and an image spins. Success and error of the
 * download test both lead to showAd, and the ad callback calls endTest. endTest waits until at
 * least five seconds have passed since the test began, converts the report's rate, and hands speed
 * and delay to LionTestResultActivity before finishing. wifiDelayTime and speedTestReport are
 * shared by the ping coroutine, the listener and endTest, so endTest sends whatever values are set
 * when it runs.
 */
package com.project.zz.lion.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.project.zz.lion.LionApp
import com.project.zz.lion.admob.AdmobHelper
import com.project.zz.lion.databinding.AcTestSpeedBinding
import com.project.zz.lion.entity.AdmobPosition
import com.project.zz.lion.helper.ServerHelper
import com.project.zz.lion.remote.LionRemoteManager
import com.project.zz.lion.utils.AndroidUtil
import com.project.zz.lion.utils.LionLogUtil
import fr.bmartel.speedtest.SpeedTestReport
import fr.bmartel.speedtest.SpeedTestSocket
import fr.bmartel.speedtest.inter.ISpeedTestListener
import fr.bmartel.speedtest.model.SpeedTestError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.InputStreamReader
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt

class LionTestLoadingActivity : BaseBindActivity<AcTestSpeedBinding>() {

    /**
     * Network check state: 0 before start, 1 once ping has begun, -1 when loadView found no
     * network; onWindowFocusChanged reads it to decide whether to retry.
     */
    private var hasNetWork = 0
    /**
     * Stays -1 unless ping parses an average, so the result screen receives -1 when ping failed or
     * had not finished yet.
     */
    var wifiDelayTime = -1
    private var animator: ObjectAnimator? = null
    private var pingJob: Job? = null
    private val testSocket = SpeedTestSocket()
    var speedTestReport: SpeedTestReport? = null
    private var startTime = 0L

    private fun ping() {
        hasNetWork = 1
        pingJob = lifecycleScope.launch(Dispatchers.IO) {
            val address = ServerHelper.getCurrentAddress()
            try {
                val process = Runtime.getRuntime()
                    .exec("ping -c 2 -w 2.5 $address", null, null)
                val inputAsString =
                    InputStreamReader(process.inputStream, Charsets.UTF_8).readText()
                process.destroy()
                // 从 ping 输出的 min/avg/max 中取平均延迟
                if (inputAsString.contains("avg")) {
                    // If " = " is missing, indexOf gives -1 and substring throws into the catch,
                    // leaving wifiDelayTime unchanged. Example: " = 10.1/12.6/15.0/1.2 ms" splits
                    // into " = 10.1", "12.6", ..., so index 1 is 12.6, rounded to 13.
                    val start = inputAsString.indexOf(" = ")
                    val result = inputAsString.substring(start)
                    val resultPing = result.split("/")
                    val resultData = resultPing[1].toFloat()
                    wifiDelayTime = resultData.roundToInt()
                } else return@launch
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun testSpeed() {
        animator(true)
        startTime = System.currentTimeMillis()
        // Completion and error both go through showAd, so the screen moves on even when the test
        // fails; a null report later yields speed 0.0.
        testSocket.addSpeedTestListener(object : ISpeedTestListener {
            override fun onCompletion(report: SpeedTestReport?) {
                LionLogUtil.d("lion_remote_log", "测速成功")
                speedTestReport = report
                showAd()
            }
            override fun onProgress(percent: Float, report: SpeedTestReport?) {
            }
            override fun onError(error: SpeedTestError?, message: String?) {
                LionLogUtil.d("lion_remote_log", "测速失败")
                speedTestReport = null
                showAd()
            }
        })
        // The download runs on IO so the blocking transfer stays off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            // 10 秒后结束下载测速
            testSocket.startFixedDownload("https://images.apple.com/v/imac-with-retina/a/images/overview/5k_image.jpg", 10000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        animator(false)
        pingJob?.cancel()
        // Clearing listeners stops later test callbacks from reaching showAd after the activity is
        // destroyed.
        testSocket.clearListeners()
    }

    private fun animator(open: Boolean) {
        if (open) {
            // animator stays null until loadView creates it, so these safe calls do nothing before
            // then.
            animator?.duration = 1000
            animator?.repeatCount = ValueAnimator.INFINITE
            animator?.start()
        } else {
            animator?.cancel()
        }
    }

    fun endTest() {
        val currentTime = System.currentTimeMillis()
        val intervalTime = currentTime - startTime
        // Pads the screen to a minimum of five seconds: a result at 3200 ms waits 1800 ms more,
        // and one at 7000 ms waits 0.
        val delayTime = if (intervalTime < 5000) {
            5000 - intervalTime
        } else 0L
        lifecycleScope.launch {
            delay(delayTime)
            var resultTestData = 0.0
            speedTestReport?.let {
                // The rate is divided by 8192 and rounded half-up to two places, so 81920 becomes
                // 10.00; without a report the value stays 0.0.
                val speed = it.transferRateBit.divide(BigDecimal(8192))
                resultTestData = speed.setScale(2, RoundingMode.HALF_UP).toDouble()
            }
            val intent = Intent(this@LionTestLoadingActivity, LionTestResultActivity::class.java)
            intent.putExtra("speed", resultTestData)
            intent.putExtra("wifiDelayTime", wifiDelayTime)
            startActivity(intent)
            finish()
        }
    }

    private fun showAd() {
        // Moves the ad work onto the main thread, since the listener may call this from whichever
        // thread reports the test result.
        runOnUiThread {
            LionRemoteManager.addFirebaseEvent("lionv_enter_9", null)
            val positionValue = AdmobPosition.vconnect
            positionValue.showPosition = "testLoading"
            AdmobHelper.loadAd(positionValue)
            positionValue.showPosition = "testLoading"
            // endTest runs only from this callback, so the result screen opens after the ad step
            // completes.
            AdmobHelper.displayAd(positionValue,this,null) {
                endTest()
            }

        }
    }

    companion object {
        @JvmStatic
        fun onBackClicked(activity: LionTestLoadingActivity, view: View) = activity.onBackPressed()
    }

    /**
     * The empty override ignores the system back button while the test runs.
     */
    override fun onBackPressed() {}
    override fun loadVB(): AcTestSpeedBinding=AcTestSpeedBinding.inflate(layoutInflater)

    override fun loadData() {
        super.loadData()
    }

    override fun loadView() {
        super.loadView()
        // Created here, before testSpeed calls animator(true), so the rotation can start.
        animator = ObjectAnimator.ofFloat(binding.loadingImg, "rotation", 0f, 360f)
        binding.lionBack.setOnClickListener(ResultLoadingClickListener(this, 1))
        if (AndroidUtil.isNetworkAvailable()) {
            ping()
            testSpeed()
        } else {
            // Records the missing network so onWindowFocusChanged can tell this start apart from a
            // normal one.
            hasNetWork = -1
            Toast.makeText(LionApp.app, "Please open the network first", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Retries ping and the speed test only after a no-network start and once the network
            // is available again.
            if (hasNetWork == -1 && AndroidUtil.isNetworkAvailable()) {
                ping()
                testSpeed()
            }
        }
    }
}
