package com.dralanix.uniwebview.internal.obfuscated

import android.app.Activity
import android.os.Build
import android.view.WindowInsets
import android.view.WindowManager

/**
 * Shared utility for calculating status bar height.
 */
internal object StatusBarUtils {

    /**
     * Returns the status bar height. Returns 0 when the root window reports a
     * zero top status bar inset (API 30+), or when the display cutout mode is
     * anything other than NEVER (API 28-29).
     */
    @JvmStatic
    fun getStatusBarHeight(activity: Activity): Int {
        // getIdentifier returns 0 when the dimen is missing, leaving the height at 0.
        val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        var statusBarHeight = 0
        if (resourceId > 0) {
            statusBarHeight = activity.resources.getDimensionPixelSize(resourceId)
        }

        // Below API 28 the resource height is returned unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val rootInsets = activity.window.decorView.rootView.rootWindowInsets
            // Insets are null while the view is detached; the resource height then stands.
            val statusInsets = rootInsets?.getInsets(
                WindowInsets.Type.statusBars()
            )
            if (statusInsets != null && statusInsets.top == 0) {
                statusBarHeight = 0
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutMode = activity.window.attributes.layoutInDisplayCutoutMode
            if (layoutMode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER) {
                statusBarHeight = 0
            }
        }

        return statusBarHeight
    }
}
