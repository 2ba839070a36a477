/*
 * Overloads that hide the soft keyboard for a View, an EditText, an Activity or a Fragment. Each
 * one gets an InputMethodManager and calls hideSoftInputFromWindow with the target's window token.
 * A null input or a missing service makes the call do nothing.
 */
package com.privetec.sdk.combo.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment

object KeyboardUtils {

    /**
     * 尝试隐藏指定 View 所属窗口的输入键盘。
     */
    fun hideKeyboard(view: View?) {
        // view can be used as non-null here, because the chain only continues when view?.context
        // is non-null.
        view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE)
            ?.let { it as? InputMethodManager }
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 隐藏指定 EditText 所属窗口的输入键盘。
     */
    fun hideKeyboard(editText: EditText?) {
        editText?.context
            ?.getSystemService(Context.INPUT_METHOD_SERVICE)
            ?.let { it as? InputMethodManager }
            ?.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * 隐藏输入法键盘（Activity 版本）
     */
    fun hideKeyboard(activity: Activity?) {
        activity?.run {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            // When nothing has focus, a new View is created instead. It is not attached to a
            // window, so its windowToken is null.
            val view = currentFocus ?: View(this)
            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * 隐藏输入法键盘（Fragment 版本）
     */
    fun hideKeyboard(fragment: Fragment?) {
        // Passes the work to the View overload, so a fragment whose view is not yet created, or
        // already destroyed, does nothing.
        fragment?.view?.let { view ->
            hideKeyboard(view)
        }
    }
}
