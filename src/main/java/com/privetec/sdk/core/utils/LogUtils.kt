/*
 * Writes logcat messages only when the SDK log level from GlobalParameters allows them. Two flags
 * cache that level when the object is first used, and only updateLogStatus refreshes them. Info
 * and debug calls check the debug flag, warn and error calls check the warn flag, and each tag
 * gets DEFAULT_TAG in front.
 */
package com.privetec.sdk.core.utils

import android.util.Log
import com.privetec.sdk.combo.parmeters.GlobalParameters

object LogUtils {
    const val DEFAULT_TAG = "ComboSDK=> "
    /**
     * With level "warn", this flag is false and LOG_WARN_ENABLE is true.
     */
    private var LOG_ENABLE = isLogEnable()
    private var LOG_WARN_ENABLE = isLogWarnEnable()

    fun getDebugLogEnable(): Boolean {
        return LOG_ENABLE
    }

    fun getWarnLogEnable(): Boolean {
        return LOG_WARN_ENABLE
    }

    fun updateLogStatus() {
        LOG_ENABLE = isLogEnable()
        LOG_WARN_ENABLE = isLogWarnEnable()
    }

    private fun isLogEnable(): Boolean {
        return when (GlobalParameters.getSdkLogLevel()) {
            "debug" -> true
            "trace" -> true
            else -> false
        }
    }

    private fun isLogWarnEnable(): Boolean {
        // Any other value, including a different letter case, turns warn and error logs off.
        return when (GlobalParameters.getSdkLogLevel()) {
            "debug", "trace", "warn", "fatal" -> true
            "error" -> true
            else -> false
        }
    }

    /**
     * The lambdas run only when the flag is on, so costly messages are not built while logging is
     * off.
     */
    fun i(tag: () -> String, msg: () -> String) {
        if (getDebugLogEnable()) i(tag(), msg())
    }

    fun i(tag: String, msg: String?) {
        if (getDebugLogEnable()) {
            // A null msg is written as the text "null" through the string template.
            Log.i("$DEFAULT_TAG$tag", "$msg")
        }
    }

    fun d(tag: () -> String, msg: () -> String) {
        if (getDebugLogEnable()) d(tag(), msg())
    }

    fun d(tag: String, msg: String?) {
        if (getDebugLogEnable()) {
            Log.d("$DEFAULT_TAG$tag", "$msg")
        }
    }

    fun w(tag: () -> String, msg: () -> String) {
        if (getWarnLogEnable()) w(tag(), msg())
    }

    fun w(tag: String, msg: String?) {
        if (getWarnLogEnable()) {
            Log.w("$DEFAULT_TAG$tag", "$msg")
        }
    }

    fun e(tag: () -> String, msg: () -> String) {
        if (getWarnLogEnable()) e(tag(), msg())
    }

    fun e(tag: String, msg: String?) {
        if (getWarnLogEnable()) {
            Log.e("$DEFAULT_TAG$tag", "$msg")
        }
    }
}
