/*
 * Wraps Android's ActivityInfo screen-orientation constants in an enum, so a requested orientation
 * can be stored and applied again by name. fromValue maps a raw int back to its entry.
 */
package com.privetec.sdk.combo.utils

import android.content.pm.ActivityInfo

enum class GameOrientation(val value: Int) {
    UNSPECIFIED(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    USER(ActivityInfo.SCREEN_ORIENTATION_USER),
    BEHIND(ActivityInfo.SCREEN_ORIENTATION_BEHIND),
    SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR),
    NO_SENSOR(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR),
    SENSOR_LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE),
    SENSOR_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT),
    REVERSE_LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE),
    REVERSE_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT),
    FULL_SENSOR(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR),
    USER_LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE),
    USER_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT),
    FULL_USER(ActivityInfo.SCREEN_ORIENTATION_FULL_USER),
    LOCKED(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

    companion object {
        fun fromValue(value: Int): GameOrientation {
            // Does a linear search over entries. Any int that matches no entry falls back to
            // UNSPECIFIED, which GameOrientationUtil treats as "do not apply".
            return entries.find { it.value == value } ?: UNSPECIFIED
        }
    }
}
