/*
 * Shows a rotating loading screen during an acceleration, then opens LionAccelerateResultActivity.
 * onResume decides once per instance whether the boostinter interstitial runs first, based on the
 * showFirstAd extra and the stored refer_mode flag. After that, startAccelerate spins loadingImg
 * while it waits for an ad load and a minimum delay. With refer_mode set, boostinter is shown
 * again before toResult; otherwise toResult follows at once. ActivityHelper.accelerating is true
 * from loadData until onDestroy.
 */
package com.project.zz.lion.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.project.zz.lion.LionApp
import com.project.zz.lion.admob.AdmobHelper
import com.project.zz.lion.databinding.AcAccelerateSpeedBinding
import com.project.zz.lion.entity.AdmobPosition
import com.project.zz.lion.helper.ActivityHelper
import com.project.zz.lion.remote.LionRemoteManager
import com.project.zz.lion.utils.AndroidUtil
import com.project.zz.lion.utils.LionLogUtil
import com.project.zz.lion.utils.PreUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class LionAcceleratingActivity : BaseBindActivity<AcAccelerateSpeedBinding>() {

    override fun loadData() {
        super.loadData()
        ActivityHelper.accelerating = true
        // This is read in loadData so onResume can branch on it. A missing extra means
        // acceleration starts without the first ad flow.
        showFirstAd = intent.getBooleanExtra("showFirstAd", false)
    }

    override fun loadVB(): AcAccelerateSpeedBinding {
        return AcAccelerateSpeedBinding.inflate(layoutInflater)
    }

    private var animator: ObjectAnimator? = null

    override fun loadView() {
        super.loadView()
        // The animator is only built here. Its duration, infinite repeat and start are set in
        // startAccelerate, so the image stays still until then.
        animator = ObjectAnimator.ofFloat(binding.loadingImg, "rotation", 0f, 360f)
        binding.lionBack.setOnClickListener { onBackPressed() }
    }

    /**
     * The empty body means neither the system back key nor a lionBack click, which routes here,
     * leaves this screen.
     */
    override fun onBackPressed() {}

    override fun onDestroy() {
        super.onDestroy()
        animator?.cancel()
        ActivityHelper.accelerating = false
    }

    var showFirstAd = false

    /**
     * This is cleared on the first onResume and set back only by the first ad callback when the
     * app is in the background.
     */
    var init = true

    override fun onResume() {
        super.onResume()
        // The flow below runs only on the first onResume of this instance. Returning from an ad or
        // the background does not restart it, unless the first ad flow ended in the background.
        if (!init) return
        init = false
        if (!AndroidUtil.isNetworkAvailable()) {
            Toast.makeText(LionApp.app, "Please open the network first", Toast.LENGTH_LONG).show()
            finish()
        }
        if (showFirstAd) {
            lifecycleScope.launch {
                delay(200)
                var referMode = false
                // refer_mode counts only when the key has been stored; otherwise it stays false
                // and the ad steps are skipped.
                if (PreUtil.findValue("refer_mode")) referMode = PreUtil.pre.getBoolean("refer_mode", false)
                if (referMode) {
                    LionRemoteManager.addFirebaseEvent("lionv_enter_13", null)
                    LionLogUtil.d("lion_admob_log", "加速动画前过程检查广告缓存")
                    AdmobHelper.loadAd(AdmobPosition.boostinter)
                    AdmobPosition.boostinter.showPosition = AdmobPosition.boostinter.name
                    // After the ad flow ends, acceleration starts if the app is in the
                    // foreground, else on the next resume, without this ad again.
                    AdmobHelper.displayAd(AdmobPosition.boostinter, this@LionAcceleratingActivity, null) {
                        if (!ActivityHelper.background) startAccelerate() else { showFirstAd = false; init = true }
                    }
                } else {
                    LionLogUtil.d("lion_admob_log", "审核模式，加速前过程不检查广告")
                    startAccelerate()
                }
            }
        } else {
            startAccelerate()
        }
    }

    fun startAccelerate() {
        animator?.duration = 1000
        animator?.repeatCount = ObjectAnimator.INFINITE
        animator?.start()
        lifecycleScope.launch {
            var referMode = false
            if (PreUtil.findValue("refer_mode")) referMode = PreUtil.pre.getBoolean("refer_mode", false)
            // The block waits for both children. A 3 s ad load gives 5 s, an 8 s load gives 8 s,
            // and an endless load is cut at 10 s. If loadAd returns null, only the 5 s delay
            // counts.
            withTimeoutOrNull(10000) {
                launch {
                    if (referMode) {
                        LionLogUtil.d("lion_admob_log", "加速动画中过程检查广告缓存")
                        AdmobHelper.loadAd3()
                        AdmobHelper.loadAd(AdmobPosition.boostinter)?.join()
                    } else {
                        LionLogUtil.d("lion_admob_log", "审核模式，加速后过程不检查广告")
                    }
                }
                launch { delay(5000) }
            }
            if (referMode) {
                // The ad is shown whether or not loading finished in time, and toResult runs in
                // the callback once the ad flow ends.
                AdmobPosition.boostinter.showPosition = AdmobPosition.boostinter.name
                AdmobHelper.displayAd(AdmobPosition.boostinter, this@LionAcceleratingActivity, null) { toResult() }
            } else {
                toResult()
            }
        }
    }

    fun toResult() {
        // The activity finishes either way, but the result screen opens only when the app is in
        // the foreground.
        if (!ActivityHelper.background) startActivity(Intent(this, LionAccelerateResultActivity::class.java))
        finish()
    }

}
