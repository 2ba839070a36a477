/*
 * Builds a progress dialog from account SDK style and layout resources that the user cannot close.
 */
package com.privetec.sdk.seayooaccount.utils

import android.app.Activity

import com.privetec.sdk.core.view.BaseDialog
import com.privetec.sdk.seayooaccount.R

object DialogUtil {

    /**
     * 创建加载dialog
     * @param activity Activity
     * @return Dialog
     */
    fun createProcessingDialog(activity: Activity): BaseDialog {
        val dialog = BaseDialog(activity, R.style.ComboAccountProcessingDialogStyle)
        dialog.setContentView(R.layout.privetec_account_processing_dialog)
        // With both back-press and outside-touch cancelling turned off, only a dismiss call from
        // code closes this dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }


}
