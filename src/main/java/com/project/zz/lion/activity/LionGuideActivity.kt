/*
 * Runs a guide screen that asks for VPN permission. The OK button calls VpnService.prepare and, if
 * needed, opens the system consent dialog. The skip control stays locked until an eight-second
 * countdown, started in onResume, finishes. Each choice logs an analytics event through
 * LionRemoteManager and ends in end(). That opens the home screen with auto_connect after consent,
 * or the second guide screen after a skip. Back is ignored, so these are the only ways out.
 */
package com.project.zz.lion.activity

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.project.zz.lion.R
import com.project.zz.lion.databinding.AcGuideVpnBinding
import com.project.zz.lion.helper.ActivityHelper
import com.project.zz.lion.remote.LionRemoteManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LionGuideActivity : BaseBindActivity<AcGuideVpnBinding>() {
    /**
     * Set true when the countdown starts and not cleared here, so returning to the screen does not
     * restart the countdown.
     */
    private var skipping = false
    private var job: Job? = null
    /**
     * Registered as a field so it exists before the activity starts, which androidx requires.
     */
    private val permission = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onPermissionResult(it)
    }

    companion object {
        /**
         * Exposes the private skip handler as a static call on a given activity.
         */
        @JvmStatic
        fun onSkipClick(activity: LionGuideActivity, view: View) = activity.onSkipClick(view)
    }

    private fun onSkipClick(view: View) {
        LionRemoteManager.addFirebaseEvent("lionv_pre_pop0", null)
        end(false)
    }

    private fun onPermissionResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            LionRemoteManager.addFirebaseEvent("lionv_pre_pop3", null)
            end(true)
        } else {
            LionRemoteManager.addFirebaseEvent("lionv_pre_pop4", null)
        }
    }

    /**
     * true only after consent is granted or already held, and the home screen then receives it as
     * auto_connect.
     */
    private fun end(autoConnect: Boolean) {
        if (autoConnect) {
            val intent = Intent(this, LionHomeActivity::class.java)
            intent.putExtra("auto_connect", autoConnect)
            startActivity(intent)
        } else {
            startActivity(Intent(this, LionGuide2Activity::class.java))
        }
        finish()
    }


    private fun onOkClick(view: View) {
        LionRemoteManager.addFirebaseEvent("lionv_pre_pop1", null)
        // Returns null when consent already exists, otherwise an Intent for the system dialog.
        val prepare = VpnService.prepare(this)
        if (prepare != null) {
            LionRemoteManager.addFirebaseEvent("lionv_pre_pop2", null)
            permission.launch(prepare)
        } else {
            end(true)
        }
    }

    override fun loadVB(): AcGuideVpnBinding {
        return AcGuideVpnBinding.inflate(layoutInflater)
    }

    override fun loadData() {
        super.loadData()
        // Read by the launcher so the guide is not shown again.
        ActivityHelper.loadGuide = true
        LionRemoteManager.addFirebaseEvent("lionv_pre_pop", null)
    }

    override fun loadView() {
        super.loadView()
        // Stays disabled until the countdown coroutine in onResume enables it.
        binding.skipText.isEnabled = false
        binding.skipText.setOnClickListener(GuideHighlightClickListener(this, 0))
        binding.okText.setOnClickListener(this::onOkClick)
    }

    /**
     * Left empty so back does nothing.
     */
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
    }

    override fun onResume() {
        super.onResume()
        if (!skipping) {
            job = lifecycleScope.launch {
                skipping = true
                // Shows Skip(8s) down to Skip(1s), each for one second, then Skip after the eighth
                // delay.
                var skip = 8
                while (skip > 0) {
                    runOnUiThread {
                        binding.skipText.text = "Skip(${skip}s)"
                    }
                    skip--
                    delay(1000)
                }
                runOnUiThread {
                    binding.skipText.text = "Skip"
                    binding.skipText.setTextColor(resources.getColor(R.color.color_CBD6C3))
                    binding.skipText.setBackgroundResource(R.mipmap.skip_bright)
                    binding.skipText.isEnabled = true
                }
            }
        }
    }
}
