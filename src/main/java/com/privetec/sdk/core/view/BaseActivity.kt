/*
 * Base activity that wraps its context through LanguageLocalization before any resources load and
 * keeps the window full screen once creation finishes and again whenever focus returns. It also
 * offers subclasses two helpers that do nothing unless called: one pads content around a display
 * cutout, and one requests the highest refresh-rate display mode on API 30 and above.
 */
package com.privetec.sdk.core.view

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.core.utils.LanguageLocalization
import com.privetec.sdk.core.utils.setFullScreen

open class BaseActivity : AppCompatActivity() {
    private var tag = "BaseActivity"
    protected fun adjustContentViewForCutout() {
        //防止内容挖孔屏
        val contentView = findViewById<ViewGroup>(android.R.id.content)
        // Pads the content root by the cutout's safe insets. When no cutout is reported, the
        // existing padding is left as it is.
        ViewCompat.setOnApplyWindowInsetsListener(contentView) { v, insets ->
            insets.displayCutout?.let { cutout ->
                v.setPadding(
                    cutout.safeInsetLeft,
                    cutout.safeInsetTop,
                    cutout.safeInsetRight,
                    cutout.safeInsetBottom
                )
            }
            insets
        }
    }

    /**
     * Runs before onCreate, so every later resource lookup goes through the context returned by
     * LanguageLocalization.attach.
     */
    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(LanguageLocalization.attach(context))
    }


    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        window.setFullScreen()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Full screen is reapplied each time the window regains focus, in addition to the single
        // call in onPostCreate.
        if (hasFocus) window.setFullScreen()
    }
    protected fun setMaxRefreshRate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Returns silently when the activity has no display to query.
            val display = display ?: return
            val supportedModes = display.supportedModes ?: return
            if (supportedModes.isNotEmpty()) {
                var maxRefreshRateMode = supportedModes[0]
                var maxRefreshRate = maxRefreshRateMode.refreshRate

                // Keeps the first mode with the highest rate, because ties do not replace it. For
                // example, rates 60, 120, 90, 120 select the first 120 mode.
                for (mode in supportedModes) {
                    if (mode.refreshRate > maxRefreshRate) {
                        maxRefreshRate = mode.refreshRate
                        maxRefreshRateMode = mode
                    }
                }

                val lp = window.attributes
                lp.preferredDisplayModeId = maxRefreshRateMode.modeId
                LogUtils.info(tag, "maxRefreshRateMode = $maxRefreshRateMode")
                // The attributes must be assigned back to the window for the new
                // preferredDisplayModeId to take effect.
                window.attributes = lp
            } else {
                LogUtils.warn(tag, "The display does not support any modes.")
            }
        }
    }
}
