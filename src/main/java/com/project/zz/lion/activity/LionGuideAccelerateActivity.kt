/*
 * Asks before boosting and, unless the user picks first, opens LionAcceleratingActivity after a
 * three-second countdown. okText and the end of the countdown both go through accelerate, which
 * stops the countdown job, starts the accelerating screen and finishes this one. cancelText stops
 * the job and goes back, and each button logs Firebase events.
 */
package com.project.zz.lion.activity

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.project.zz.lion.databinding.AcGuideAccelerateBinding
import com.project.zz.lion.remote.LionRemoteManager
import com.project.zz.lion.utils.ToastUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LionGuideAccelerateActivity : BaseBindActivity<AcGuideAccelerateBinding>() {

    override fun loadData() {
        super.loadData()
    }

    override fun loadVB(): AcGuideAccelerateBinding {
        return AcGuideAccelerateBinding.inflate(layoutInflater)
    }

    override fun loadView() {
        super.loadView()
        binding.cancelText.setOnClickListener {
            LionRemoteManager.addFirebaseEvent("lionv_boost_pop0", null)
            job?.cancel()
            onBackPressed()
        }
        binding.okText.setOnClickListener {
            LionRemoteManager.addFirebaseEvent("lionv_boostAll", null)
            LionRemoteManager.addFirebaseEvent("lionv_boost_pop1", null)
            accelerate()
        }
    }

    var job: Job? = null

    private fun accelerate() {
        // When the countdown job itself calls this, cancel does not stop the method, since no
        // suspension point follows.
        job?.cancel()
        startActivity(Intent(this, LionAcceleratingActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
    }

    /**
     * The countdown shows 3, 2, 1 with one toast and a one-second delay each, so accelerate runs
     * about 3 s after the first resume. It is never reset.
     */
    var time = 3
    var init = true

    override fun onResume() {
        super.onResume()
        if (!init) return
        init = false
        job = lifecycleScope.launch {
            while (time > 0) {
                runOnUiThread {
                    ToastUtil.show("After " + time + "s, automatically execute the speed measurement function.", Toast.LENGTH_SHORT)
                }
                delay(1000)
                time--
            }
            // Not reached once okText or cancelText has stopped the countdown.
            accelerate()
        }
    }

}
