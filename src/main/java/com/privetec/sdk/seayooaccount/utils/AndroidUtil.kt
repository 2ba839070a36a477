package com.privetec.sdk.seayooaccount.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.privetec.sdk.combo.utils.KeyboardUtils

/**
 * 输入法键盘
 */
object AndroidUtil {

    fun hideKeyBoard(activity: Activity?) {
        KeyboardUtils.hideKeyboard(activity)
    }

    /**
     * Shows the keyboard for the focused view; does nothing when no view has focus.
     */
    fun showKeyBoard(activity: Activity?) {
        val view = activity?.currentFocus ?: return
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
