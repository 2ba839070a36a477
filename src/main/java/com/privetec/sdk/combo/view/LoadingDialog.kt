/*
 * Shows a transparent, title-less, full-screen loading overlay that neither the back key nor a tap
 * outside can dismiss, and that restores full-screen mode each time its window regains focus.
 */
package com.privetec.sdk.combo.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import com.privetec.sdk.R
import com.privetec.sdk.core.utils.extendIntoNotchArea
import com.privetec.sdk.core.utils.setFullScreen

class LoadingDialog(context: Context) :
    Dialog(context, R.style.TransparentDialogTheme) {

    init {
        // Window features must be requested before content is set, so this runs in init, ahead of
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combo_loading_dialog_layout)
        //非用户主动取消
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        window.setFullScreen()
        window?.extendIntoNotchArea()
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Full-screen mode is reapplied only when focus returns, not when it is lost.
        if (hasFocus) {
            window.setFullScreen()
        }
    }
}
