/*
 * Writes messages to Android logcat, prefixing each tag with DEFAULT_TAG and ignoring superParams
 * and the stack trace. trace, debug and info print only when the SDK log level from
 * GlobalParameters is "trace" or "debug". warn, error and fatal always print, and fatal goes out
 * at error priority.
 */
package com.privetec.sdk.combo.utils

import android.util.Log
import com.privetec.sdk.combo.interfaces.LogInterface
import com.privetec.sdk.combo.parmeters.GlobalParameters

class Logcat : LogInterface {

    companion object {
        /**
         * Lets callers check the same rule without an instance. Any level value other than "trace"
         * or "debug", including "info", turns the verbose output off.
         */
        fun isLogEnable(): Boolean {
            return when (GlobalParameters.getSdkLogLevel()) {
                "trace", "debug" -> true
                else -> false
            }
        }
    }

    private final val DEFAULT_TAG = "ComboSDK=> "

    private fun isLogEnable(): Boolean {
        return when (GlobalParameters.getSdkLogLevel()) {
            "trace", "debug" -> true
            else -> false
        }
    }

    override fun trace(tag: String, msg: String, superParams: Map<String, Any>?, trace: StackTrace?) {
        // The level is read again on each call, so a change takes effect at once.
        if (isLogEnable()) Log.v("$DEFAULT_TAG$tag", msg)
    }

    override fun debug(tag: String, msg: String, superParams: Map<String, Any>?, trace: StackTrace?) {
        if (isLogEnable()) Log.d("$DEFAULT_TAG$tag", msg)
    }

    override fun info(tag: String, msg: String, superParams: Map<String, Any>?, trace: StackTrace?) {
        if (isLogEnable()) Log.i("$DEFAULT_TAG$tag", msg)
    }

    override fun warn(tag: String, msg: String, superParams: Map<String, Any>?, trace: StackTrace?) {
        Log.w("$DEFAULT_TAG$tag", msg)
    }

    override fun error(tag: String, msg: String, superParams: Map<String, Any>?, trace: StackTrace?) {
        Log.e("$DEFAULT_TAG$tag", msg)
    }

    override fun fatal(tag: String, msg: String, superParams: Map<String, Any>?, trace: StackTrace?) {
        Log.e("$DEFAULT_TAG$tag", msg)
    }

    override fun setSuperParams(superParams: Map<String, Any>) {
        isLogEnable()
    }
}
