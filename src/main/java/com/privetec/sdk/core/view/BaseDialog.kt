/*
 * Dialog base whose constructor refreshes the language environment from the given context, drops
 * the title bar, makes the decor background transparent, disables window animations and extends
 * the window into the notch area. Full screen is then reapplied whenever the dialog window gains
 * focus.
 */
package com.privetec.sdk.core.view

import android.app.Dialog
import android.content.Context
import android.view.Window
import com.privetec.sdk.combo.manager.LanguageManager
import com.privetec.sdk.core.utils.extendIntoNotchArea
import com.privetec.sdk.core.utils.setFullScreen

open class BaseDialog: Dialog {

    constructor(context: Context, themeId: Int = 0) : super(context, themeId) {
        LanguageManager.updateLanguageEnv(context)
        // Must run before any content is set, so it is called here in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.let {
            it.decorView.setBackgroundResource(android.R.color.transparent)
            // 去除窗口动画
            it.setWindowAnimations(0)
        }
        // 设置刘海屏延展
        window?.extendIntoNotchArea()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) window.setFullScreen()
    }

}
