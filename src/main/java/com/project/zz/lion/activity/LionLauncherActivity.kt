/*
 * Runs the launch screen: it logs a cold or hot start, starts ad loading and animates a progress
 * bar. A 15-second timeout wraps three child coroutines: the progress loop, a 2.5-second minimum
 * wait and the loading-ad fetch, which speeds up the bar. withTimeoutOrNull returns after all
 * three finish or the time runs out. The loading ad is then shown, and its callback calls jumpPage
 * to route onward.
 */
package com.project.zz.lion.activity

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.project.zz.lion.admob.AdmobHelper
import com.project.zz.lion.databinding.AcLauncherBinding
import com.project.zz.lion.entity.AdmobPosition
import com.project.zz.lion.helper.ActivityHelper
import com.project.zz.lion.helper.TbaHelper
import com.project.zz.lion.remote.LionRemoteManager
import com.project.zz.lion.utils.AndroidUtil
import com.project.zz.lion.utils.PreUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class LionLauncherActivity : BaseBindActivity<AcLauncherBinding>() {
    lateinit var job: Job

    private fun jumpPage() {
        // While the app is in the background it neither navigates nor finishes.
        if (ActivityHelper.background) {
            return
        }
        // The stored refer_mode flag must both exist and be true.
        val referMode = PreUtil.findValue("refer_mode") && PreUtil.pre.getBoolean("refer_mode", false)
        if (!ActivityHelper.loadGuide && referMode) {
            startActivity(Intent(this, LionGuideActivity::class.java))
        } else if (!ActivityHelper.home) {
            startActivity(Intent(this, LionHomeActivity::class.java))
        }
        finish()
    }

    override fun loadVB(): AcLauncherBinding {
        return AcLauncherBinding.inflate(layoutInflater)
    }

    override fun loadData() {
    }

    override fun loadView() {
        // On the lock screen it returns with no ads and no navigation.
        if (AndroidUtil.isLockScreen()) {
            return
        }
        LionRemoteManager.addFirebaseEvent("lion_loading", null)
        if (ActivityHelper.coldStart) {
            LionRemoteManager.addFirebaseEvent("lion_cold", null)
            TbaHelper.sessionEvent("", "")
        } else {
            LionRemoteManager.addFirebaseEvent("lion_hot", null)
        }
        AdmobHelper.setAd()
        LionRemoteManager.addFirebaseEvent("lionv_enter_1", null)
        job = lifecycleScope.launch {
            // At step 1 the bar reaches 100 in 100 ticks of 150 ms, which is about the full 15 s.
            // At step 4 it takes 25 ticks, about 3.75 s.
            withTimeoutOrNull(1000 * 15) {
                // progress step, raised once the loading ad is ready
                var step = 1
                launch {
                    while (binding.progressView.progress < 100) {
                        binding.progressView.progress += step
                        delay(150)
                    }
                }
                launch {
                    delay(2500)
                }
                launch {
                    AdmobHelper.loadAds()
                    AdmobHelper.loadAd(AdmobPosition.loading)?.join()
                    // The progress loop reads this on its next tick.
                    step = 4
                }
            }
            AdmobHelper.displayAd(AdmobPosition.loading, this@LionLauncherActivity, null) {
                jumpPage()
            }
        }
    }

    /**
     * Empty so back cannot leave during loading.
     */
    override fun onBackPressed() {

    }
}
