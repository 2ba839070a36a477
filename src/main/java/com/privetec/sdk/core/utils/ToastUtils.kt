package com.privetec.sdk.core.utils

import android.app.Application
import android.os.Build
import android.view.Gravity
import androidx.annotation.StringRes
import com.privetec.sdk.R
import f4.o_2
import f4.q_2
import h4.b_2

object ToastUtils {

    fun init(application: Application) {
        q_2.b(application)
    }

    fun show(message: String) {
        q_2.i(createToastParams(message))
    }

    fun showLong(message: String) {
        q_2.j(createToastParams(message))
    }

    fun show(@StringRes messageResId: Int) {
        q_2.i(createToastParams(messageResId))
    }

    fun showLong(@StringRes messageResId: Int) {
        q_2.j(createToastParams(messageResId))
    }

    private fun createToastParams(message: String): o_2 {
        return o_2().apply {
            a = message
            // CENTER_HORIZONTAL is assigned only on API 28 and higher. On older releases h keeps
            // the value o_2 starts with.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                h = Gravity.CENTER_HORIZONTAL
            }
            e = b_2(R.layout.combo_toast_layout)
        }
    }

    private fun createToastParams(@StringRes messageResId: Int): o_2 {
        // The resource id is turned into text first, so both overloads build the same parameters.
        return createToastParams(messageResId.getStringById())
    }
}
