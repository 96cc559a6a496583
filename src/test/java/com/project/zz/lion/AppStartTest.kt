package com.project.zz.lion

import android.view.LayoutInflater
import org.robolectric.RuntimeEnvironment
import com.project.zz.lion.databinding.AcHomeBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartsAndLoadsItsResources() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is LionApp)
        assertEquals("app_name", app.resources.getResourceEntryName(R.string.app_name))
        val home = AcHomeBinding.bind(LayoutInflater.from(app).inflate(R.layout.ac_home, null))
        assertTrue(home.root.childCount > 0)
    }
}
