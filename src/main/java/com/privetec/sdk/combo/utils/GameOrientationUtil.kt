/*
 * Reads the orientation a game activity requested and applies it to an SDK activity.
 * getGameOrientation must be called first, on the game's activity: it stores the enum and
 * recomputes the portrait flag that isPortrait reports. setRequestedOrientation later copies the
 * stored value onto another activity. It skips this when nothing was captured or on Android O. The
 * state lives in this object for the whole process, so the most recent capture wins.
 */
package com.privetec.sdk.combo.utils

import android.app.Activity
import android.os.Build

object GameOrientationUtil {
    /**
     * Stays UNSPECIFIED until getGameOrientation runs, so until then setRequestedOrientation does
     * nothing and isPortrait is false.
     */
    private var gameOrientation = GameOrientation.UNSPECIFIED
    private var isPortrait = false
    const val TAG = "GameOrientationUtil"

    private fun updatePortraitFlag() {
        // Only the four explicit portrait variants count. SENSOR, FULL_SENSOR, USER and similar
        // values report false even when the device is held upright.
        isPortrait = when (gameOrientation) {
            GameOrientation.PORTRAIT,
            GameOrientation.SENSOR_PORTRAIT,
            GameOrientation.REVERSE_PORTRAIT,
            GameOrientation.USER_PORTRAIT -> {
                LogUtils.info(TAG, "Screen orientation is portrait")
                true
            }
            
            else -> {
                LogUtils.info(TAG, "Screen orientation is not portrait")
                false
            }
        }
    }

    fun getGameOrientation(gameActivity: Activity) {
        val orientationValue = gameActivity.requestedOrientation
        LogUtils.info(TAG, "activity.requestedOrientation = $orientationValue")
        
        gameOrientation = GameOrientation.fromValue(orientationValue)
        LogUtils.info(TAG, "gameOrientation = $gameOrientation")
        
        updatePortraitFlag()
    }

    fun isPortrait(): Boolean = isPortrait

    fun setRequestedOrientation(comboSdkActivity: Activity) {
        if (gameOrientation == GameOrientation.UNSPECIFIED) {
            LogUtils.info(TAG, "skip orientation setting (UNSPECIFIED)")
            return
        }
        
        // Only API level 26 exactly is skipped; level 27 and above still apply the orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            LogUtils.info(TAG, "Android O cannot setRequestedOrientation")
            return
        }

        LogUtils.info(TAG, "apply orientation: $gameOrientation (value=${gameOrientation.value})")
        comboSdkActivity.requestedOrientation = gameOrientation.value
    }
}
