/*
 * Reads screen size and density for an Activity, in pixels or dp. It uses window metrics on
 * Android R and later and Display metrics before that. Dp values are pixels divided by density,
 * truncated to Int.
 */
package com.privetec.sdk.core.utils

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics

object ScreenUtils {

    fun getScreenWidthAndHeightDp(activity: Activity): Pair<Int, Int> {
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.windowManager.currentWindowMetrics.let {
                // Uses the window bounds, so in split-screen this is the window's size; 1080 px at
                // density 2.75 gives 392.7, truncated to 392.
                return (it.bounds.width() / activity.resources.displayMetrics.density).toInt() to (it.bounds.height() / activity.resources.displayMetrics.density).toInt()
            }
        } else {
            activity.windowManager.defaultDisplay.getMetrics(metrics)
            return (metrics.widthPixels / metrics.density).toInt() to (metrics.heightPixels / metrics.density).toInt()
        }
    }

    fun getPhysicalWidthPx(activity: Activity): Int {
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // If the activity has no display, the metrics keep their initial zeros and 0 is
            // returned.
            activity.display?.getRealMetrics(metrics)
        } else {
            activity.windowManager.defaultDisplay.getRealMetrics(metrics)
        }
        return metrics.widthPixels
    }

    fun getPhysicalHeightPx(activity: Activity): Int {
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.display?.getRealMetrics(metrics)
        } else {
            activity.windowManager.defaultDisplay.getRealMetrics(metrics)
        }
        return metrics.heightPixels
    }

    fun getPhysicalWidthDp(activity: Activity): Int {
        return (getPhysicalWidthPx(activity) / getDensity(activity)).toInt()
    }

    fun getPhysicalHeightDp(activity: Activity): Int {
        return (getPhysicalHeightPx(activity) / getDensity(activity)).toInt()
    }

    fun getDensity(activity: Activity): Float {
        return activity.resources.displayMetrics.density
    }

    fun isScreenXXHDPI(activity: Activity): Boolean {
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        // Only an exact DENSITY_XXHIGH match counts, so screens at 420 or 560 dpi give false.
        return metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH
    }
}
