/*
 * Shows the outcome of a network speed test. loadData copies the speed and delay from the
 * launching intent. loadView turns them into three latency figures and a highlighted resolution
 * ladder. A native ad slot is filled on the first resume. speed and wifiDelayTime are shared
 * fields, so the values loadView shows depend on loadData having run first. Both onBackClick and
 * the system back key end in onBackPressed, which uses a stored preference to choose between
 * showing an ad and closing at once.
 */
package com.project.zz.lion.activity

import android.view.View
import android.widget.ImageView

import androidx.lifecycle.lifecycleScope

import com.project.zz.lion.R
import com.project.zz.lion.admob.AdmobHelper
import com.project.zz.lion.databinding.AcTestResultBinding
import com.project.zz.lion.entity.AdmobPosition
import com.project.zz.lion.remote.LionRemoteManager
import com.project.zz.lion.utils.LionLogUtil
import com.project.zz.lion.utils.PreUtil

import kotlin.random.Random

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LionTestResultActivity : BaseBindActivity<AcTestResultBinding>() {
    companion object {
        /**
         * JvmStatic makes this a real static method, so it can be called without the companion
         * instance. It records the event and then goes through onBackPressed, so the same ad
         * decision applies.
         */
        @JvmStatic
        fun onBackClick(activity: LionTestResultActivity, view: View) {
            LionRemoteManager.addFirebaseEvent("lionv_net_back")
            activity.onBackPressed()
        }
    }

    /**
     * Both numbers stay at -1 until loadData replaces them with the intent extras. A missing speed
     * extra leaves -1.0, which lands in the lowest resolution branch.
     */
    private var speed = -1.0
    private var wifiDelayTime = -1
    private var resolution = "360dp"

    override fun loadView() {
        super.loadView()

        binding.lionBack.setOnClickListener(GuideResultClickListener(this, 1))

        // nextInt excludes its upper bound. With wifiDelayTime 20, downNet lies in 30..119.
        // videoNet's lower bound is at most wifiDelayTime+109, which is always below
        // wifiDelayTime+400, so its range is never empty. With downNet 50, videoNet falls in
        // 60..419.
        val downNet = Random.nextInt(wifiDelayTime + 10, wifiDelayTime + 100)
        val videoNet = Random.nextInt(downNet + 10, wifiDelayTime + 400)
        binding.routerText.text = "${wifiDelayTime}ms"
        binding.totalGameText.text = "${downNet}ms"
        binding.networkText.text = "${videoNet}ms"

        // The thresholds are checked in order. For example, speed 1500 fails <300 and <1024 but
        // passes <2048, giving 1080P. In each branch, steps below the recommended one get
        // red_point_icon, dark text and an AB6440 connector after them. The recommended step gets
        // red_gg_point_icon with light text, and higher steps stay gray.
        when {
            speed < 300 -> {
                binding.step360Img.setImageResource(R.mipmap.red_gg_point_icon)
                binding.step360Text.setTextColor(resources.getColor(R.color.color_E8DBD4))
                binding.step1View.setBackgroundColor(resources.getColor(R.color.color_E8DBD4))
                binding.step720Img.setImageResource(R.mipmap.gray_point_icon)
                binding.step720Text.setTextColor(resources.getColor(R.color.color_E8DBD4))
                binding.step2View.setBackgroundColor(resources.getColor(R.color.color_E8DBD4))
                binding.step1080Img.setImageResource(R.mipmap.gray_point_icon)
                binding.step1080Text.setTextColor(resources.getColor(R.color.color_E8DBD4))
                binding.step3View.setBackgroundColor(resources.getColor(R.color.color_E8DBD4))
                binding.step4kImg.setImageResource(R.mipmap.gray_point_icon)
                binding.step4kText.setTextColor(resources.getColor(R.color.color_E8DBD4))
                // Every branch assigns resolution, so the initial "360dp" never reaches the text
                // below.
                resolution = "360P"
            }
            speed < 1024 -> {
                binding.step360Img.setImageResource(R.mipmap.red_point_icon)
                binding.step360Text.setTextColor(resources.getColor(R.color.color_1D1D1D))
                binding.step1View.setBackgroundColor(resources.getColor(R.color.color_AB6440))
                binding.step720Img.setImageResource(R.mipmap.red_gg_point_icon)
                binding.step720Text.setTextColor(resources.getColor(R.color.color_E8DBD4))
                binding.step2View.setBackgroundColor(resources.getColor(R.color.color_E8DBD4))
                binding.step1080Img.setImageResource(R.mipmap.gray_point_icon)
                binding.step1080Text.setTextColor(resources.getColor(R.color.color_E8DBD4))
                binding.step3View.setBackgroundColor(resources.getColor(R.color.color_E8DBD4))
                binding.step4kImg.setImageResource(R.mipmap.gray_point_icon)
                binding.step4kText.setTextColor(resources.getColor(R.color.color_E8DBD4))
                resolution = "720P"
            }
            speed < 2048 -> {
                binding.step360Img.setImageResource(R.mipmap.red_point_icon)
                binding.step360Text.setTextColor(resources.getColor(R.color.color_1D1D1D))
                binding.step1View.setBackgroundColor(resources.getColor(R.color.color_AB6440))
                binding.step720Img.setImageResource(R.mipmap.red_point_icon)
                binding.step720Text.setTextColor(resources.getColor(R.color.color_1D1D1D))
                binding.step2View.setBackgroundColor(resources.getColor(R.color.color_AB6440))
                binding.step1080Img.setImageResource(R.mipmap.red_gg_point_icon)
                binding.step1080Text.setTextColor(resources.getColor(R.color.color_E8DBD4))
                binding.step3View.setBackgroundColor(resources.getColor(R.color.color_E8DBD4))
                binding.step4kImg.setImageResource(R.mipmap.gray_point_icon)
                binding.step4kText.setTextColor(resources.getColor(R.color.color_E8DBD4))
                resolution = "1080P"
            }
            else -> {
                binding.step360Img.setImageResource(R.mipmap.red_point_icon)
                binding.step360Text.setTextColor(resources.getColor(R.color.color_1D1D1D))
                binding.step1View.setBackgroundColor(resources.getColor(R.color.color_AB6440))
                binding.step720Img.setImageResource(R.mipmap.red_point_icon)
                binding.step720Text.setTextColor(resources.getColor(R.color.color_1D1D1D))
                binding.step2View.setBackgroundColor(resources.getColor(R.color.color_AB6440))
                binding.step1080Img.setImageResource(R.mipmap.red_point_icon)
                binding.step1080Text.setTextColor(resources.getColor(R.color.color_1D1D1D))
                binding.step3View.setBackgroundColor(resources.getColor(R.color.color_AB6440))
                binding.step4kImg.setImageResource(R.mipmap.red_gg_point_icon)
                binding.step4kText.setTextColor(resources.getColor(R.color.color_E8DBD4))
                resolution = "4K"
            }
        }
        binding.speedInfoText.text = "Accordng to your speed,We recommend $resolution videos"
    }

    override fun onBackPressed() {
        // The stored boolean is read only when PreUtil.findValue reports the key, so an absent key
        // counts as false and skips the ad.
        val referMode = if (PreUtil.findValue("refer_mode")) {
            PreUtil.pre.getBoolean("refer_mode", false)
        } else {
            false
        }
        if (referMode) {
            LionRemoteManager.addFirebaseEvent("lionv_enter_11")
            // Setting showPosition changes the shared AdmobPosition.vconnect value, so later users
            // of it see "testBack". super.onBackPressed runs only inside the displayAd callback,
            // so the screen closes only when that callback fires.
            val position = AdmobPosition.vconnect
            AdmobHelper.loadAd(position)
            position.showPosition = "testBack"
            AdmobHelper.displayAd(position, this@LionTestResultActivity, null) {
                super.onBackPressed()
            }
        } else {
            LionLogUtil.d("lion_admob_log", "审核模式不展示back广告")
            super.onBackPressed()
        }
    }

    override fun loadVB(): AcTestResultBinding = AcTestResultBinding.inflate(layoutInflater)

    /**
     * Lets onResume request the native ad once per activity instance. Nothing here resets it to
     * true.
     */
    var first = true

    override fun onResume() {
        super.onResume()
        // Each resume launches a coroutine. first is checked and cleared on the main thread after
        // the 200 ms delay, so only the earliest coroutine goes on. lifecycleScope cancels any
        // pending ones if the activity is destroyed.
        lifecycleScope.launch {
            delay(200)
            if (!first) {
                return@launch
            }
            first = false
            // When loadAd returns null, the safe call skips waiting. Otherwise join suspends until
            // the load job finishes before the ad is displayed.
            AdmobHelper.loadAd(AdmobPosition.vhomeNative)?.join()
            val position = AdmobPosition.vhomeNative
            position.showPosition = "testResult"
            AdmobHelper.displayAd(position, this@LionTestResultActivity, binding.adContent) {
                // Show a placeholder image when no ad was added
                if (binding.adContent.childCount == 0) {
                    val imageView = ImageView(this@LionTestResultActivity)
                    imageView.setImageResource(R.mipmap.lion_result_ad_zw)
                    binding.adContent.addView(imageView)
                }
            }
        }
    }

    override fun loadData() {
        super.loadData()
        // The defaults -1.0 and -1 mark missing extras. They feed directly into the latency ranges
        // and the resolution branches in loadView.
        speed = intent.getDoubleExtra("speed", -1.0)
        wifiDelayTime = intent.getIntExtra("wifiDelayTime", -1)
        LionRemoteManager.addFirebaseEvent("lionv_net_result")
        LionRemoteManager.addFirebaseEvent("lionv_enter_10")
        LionLogUtil.d("lion_remote_log","当前网速:${speed}")
    }

}
