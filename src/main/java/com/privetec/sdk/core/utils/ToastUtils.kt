/*
 * Shows toasts through the Toaster library, with one custom layout for every message. init hands
 * the Application to Toaster.init before any toast is shown. Text and resource-id calls build the
 * same ToastParams, and the Long variants only change duration to LENGTH_LONG.
 */
package com.privetec.sdk.core.utils

import android.app.Application
import android.os.Build
import android.view.Gravity
import androidx.annotation.StringRes
import com.privetec.sdk.R
import android.widget.Toast
import com.hjq.toast.ToastParams
import com.hjq.toast.Toaster
import com.hjq.toast.style.CustomToastStyle

object ToastUtils {

    fun init(application: Application) {
        Toaster.init(application)
    }

    fun show(message: String) {
        Toaster.show(createToastParams(message))
    }

    fun showLong(message: String) {
        Toaster.show(createToastParams(message).apply { duration = Toast.LENGTH_LONG })
    }

    fun show(@StringRes messageResId: Int) {
        Toaster.show(createToastParams(messageResId))
    }

    fun showLong(@StringRes messageResId: Int) {
        Toaster.show(createToastParams(messageResId).apply { duration = Toast.LENGTH_LONG })
    }

    private fun createToastParams(message: String): ToastParams {
        return ToastParams().apply {
            text = message
            // CENTER_HORIZONTAL is assigned only on API 28 and higher. On older releases gravity keeps
            // the value ToastParams starts with.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                gravity = Gravity.CENTER_HORIZONTAL
            }
            // Every toast uses combo_toast_layout as its view, whichever overload built it.
            style = CustomToastStyle(R.layout.combo_toast_layout)
        }
    }

    private fun createToastParams(@StringRes messageResId: Int): ToastParams {
        // getStringById turns the id into text, which then follows the same path as a String
        // message.
        return createToastParams(getStringById(messageResId))
    }
}
