/*
 * Shows the result screen after a boost. It logs entry events, loads a native ad into adContent on
 * every resume, and falls back to a placeholder image when nothing gets added. The two static
 * click handlers in the companion either go back or restart the accelerating screen. Back
 * navigation may show an interstitial first, depending on the stored refer_mode flag.
 */
package com.project.zz.lion.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.project.zz.lion.R
import com.project.zz.lion.admob.AdmobHelper
import com.project.zz.lion.databinding.AcAccelerateResultBinding
import com.project.zz.lion.entity.AdmobPosition
import com.project.zz.lion.remote.LionRemoteManager
import com.project.zz.lion.utils.LionLogUtil
import com.project.zz.lion.utils.PreUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LionAccelerateResultActivity: BaseBindActivity<AcAccelerateResultBinding>() {

    override fun loadData() {
        super.loadData()
        LionRemoteManager.addFirebaseEvent("lionv_boost_result", null)
        LionRemoteManager.addFirebaseEvent("lionv_enter_14", null)
    }

    override fun loadVB(): AcAccelerateResultBinding {
        return AcAccelerateResultBinding.inflate(layoutInflater)
    }

    override fun loadView() {
        super.loadView()
        binding.lionBack.setOnClickListener(ResultServerClickListener(this, 0))
        binding.accelerateText.setOnClickListener(ResultLoadingClickListener(this, 0))
    }

    companion object {
        @JvmStatic
        fun onBackClick(activity: LionAccelerateResultActivity, view: View) {
            LionRemoteManager.addFirebaseEvent("lionv_boost_back", null)
            // This goes through the overridden onBackPressed below, so the refer_mode interstitial
            // logic also applies to this button.
            activity.onBackPressed()
        }

        @JvmStatic
        fun onAccelerateClick(activity: LionAccelerateResultActivity, view: View) {
            LionRemoteManager.addFirebaseEvent("lionv_boost2", null)
            // Passing showFirstAd as false tells the restarted accelerating screen not to show its
            // first ad. Finishing this screen keeps the old result screen out of the back stack.
            activity.startActivity(Intent(activity, LionAcceleratingActivity::class.java).apply {
                this.putExtra("showFirstAd", false)
            })
            activity.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            delay(200) //稍微延迟点
            // loadAd may return null. When it returns a Job, join waits for that load to finish
            // before displayAd runs, and otherwise display is attempted straight away.
            AdmobHelper.loadAd(AdmobPosition.vhomeNative)?.join()
            // showPosition is set on the same position object that was passed to loadAd, before
            // the display call.
            AdmobHelper.displayAd(AdmobPosition.vhomeNative.apply { this.showPosition = "speedResult" }, this@LionAccelerateResultActivity, binding.adContent) {
                // The placeholder is added only when adContent is still empty after the display
                // attempt, so repeated resumes never stack a second placeholder.
                if (binding.adContent.childCount == 0) {
                    ImageView(this@LionAccelerateResultActivity).addPlaceholderView()
                }
            }
        }
    }

    override fun onBackPressed() {
        // Defaults to false when nothing is stored, so the screen just goes back without an ad.
        val referStatus = PreUtil.getValue("refer_mode", false)
        if (referStatus) {
            LionRemoteManager.addFirebaseEvent("lionv_enter_15", null)
            // The load is not awaited here. The actual back navigation happens only inside the
            // displayAd callback.
            AdmobHelper.loadAd(AdmobPosition.boostinter)
            AdmobHelper.displayAd(AdmobPosition.boostinter.apply { this.showPosition = "speedResultBack" }, this, null) {
                super.onBackPressed()
            }
        } else {
            LionLogUtil.d("lion_admob_log", "审核模式不展示加速back广告")
            super.onBackPressed()
        }
    }

    private fun ImageView.addPlaceholderView() {
        setImageResource(R.mipmap.lion_result_ad_zw)
        binding.adContent.addView(this)
    }

}
