/*
 * Builds a styled processing dialog for an activity; callers must show it and later dismiss it
 * themselves.
 */
package com.privetec.sdk.seayoostore.utils

import android.app.Activity
import android.app.Dialog
import com.privetec.sdk.seayoostore.R

object DialogUtil{
    fun createProcessingDialog(activity: Activity): Dialog {
        val dialog = Dialog(activity, R.style.ComboStoreProcessingDialogStyle)
        dialog.setContentView(R.layout.privetec_store_processing_dialog)
        // Back press and outside taps cannot close it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }
}
