/*
 * Shows the outcome screen after a connect or disconnect, picking the icon, tip image and text
 * from ServerHelper.connected and logging an analytics event for the variant shown. On each resume
 * it loads a native ad into the ad container, and falls back to a placeholder image when nothing
 * was added. Back navigation depends on a stored preference. When it is set, an ad for the
 * vconnect position is shown first. Only that ad's callback then calls addBackEvent, which logs,
 * may set result code 112 and finishes.
 */
package com.project.zz.lion.activity

import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.project.zz.lion.R
import com.project.zz.lion.admob.AdmobHelper
import com.project.zz.lion.databinding.AcResultBinding
import com.project.zz.lion.entity.AdmobPosition
import com.project.zz.lion.helper.ServerHelper
import com.project.zz.lion.remote.LionRemoteManager
import com.project.zz.lion.utils.LionLogUtil
import com.project.zz.lion.utils.PreUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 连接或断开后的结果页面
 */
class LionResultActivity : BaseBindActivity<AcResultBinding>() {


    override fun loadVB(): AcResultBinding = AcResultBinding.inflate(layoutInflater)

    override fun loadView() {
        binding.lionBack.setOnClickListener {
            onBackPressed()
        }
        if (ServerHelper.connected) {
            binding.vpnStatus.setImageResource(R.mipmap.lion_result_connected_icon)
            binding.vpnStatusTip.setImageResource(R.mipmap.lion_result_connected_tip)
            binding.vpnStatusText.text = resources.getString(R.string.vpn_status_text_connected)
        } else {
            binding.vpnStatus.setImageResource(R.mipmap.lion_result_disconnect_icon)
            binding.vpnStatusTip.setImageResource(R.mipmap.lion_result_disconnect_tip)
            binding.vpnStatusText.text = resources.getString(R.string.vpn_status_text_disconnect)
        }
        LionRemoteManager.addFirebaseEvent(if (ServerHelper.connected) "lion_re1" else "lion_re2", null)

    }

    override fun loadData() {
        val eventMessage = if (ServerHelper.connected) "lionv_enter_5" else "lionv_enter_6"
        LionRemoteManager.addFirebaseEvent(eventMessage, null)
    }

    private fun addBackEvent() {
        LionRemoteManager.addFirebaseEvent(if (ServerHelper.connected) "lion_re1_back" else "lion_re2_back", null)
        // Both checks must pass: the key has to exist and hold true, and a missing key counts as
        // false, so only then does the caller receive result 112.
        if (PreUtil.findValue("refer_mode") && PreUtil.pre.getBoolean("refer_mode", false)) {//非审核模式
            setResult(112)
        }
        finish()
    }

    override fun onBackPressed() {
        if (PreUtil.findValue("refer_mode") && PreUtil.pre.getBoolean("refer_mode", false)) {//非审核模式
            LionRemoteManager.addFirebaseEvent("lionv_enter_7", null)
            val positionValue = AdmobPosition.vconnect
            // loadAd is started without waiting, and displayAd is called straight after on the
            // same position object, which has showPosition set to back.
            AdmobHelper.loadAd(positionValue)
            positionValue.showPosition = "back"
            // addBackEvent runs only inside this callback, so the screen finishes after the ad
            // display call reports back rather than immediately.
            AdmobHelper.displayAd(positionValue,this,null) {
                addBackEvent()
            }
        } else {
            LionLogUtil.d("lion_admob_log","审核模式不展示back广告")
            addBackEvent()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to the screen reloads and redisplays the native
        // ad; the 200 ms delay pushes the work past the resume itself.
        lifecycleScope.launch {
            delay(200)
            val positionValue = AdmobPosition.resultNative
            // join waits for loading when loadAd returns a job; a null result skips the wait and
            // display proceeds at once.
            AdmobHelper.loadAd(positionValue)?.join()
            AdmobHelper.displayAd(positionValue,this@LionResultActivity,binding.adContent) {
                // The container check means the placeholder is added only when the display step
                // left the container empty, so a shown ad is not covered.
                if (binding.adContent.childCount == 0) {
                    val placeholder = ImageView(this@LionResultActivity)
                    placeholder.setImageResource(R.mipmap.lion_ad_home_zw)
                    binding.adContent.addView(placeholder)
                }
            }
        }
    }
}
