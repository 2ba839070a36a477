/*
 * Shows a confirmation dialog with cancel and confirm buttons on a transparent window whose width
 * comes from a dimension resource. A caller creates it, optionally attaches a listener through the
 * chaining setter, and shows it. onCreate then inflates the layout and wires both buttons, each of
 * which notifies the listener, if set, and then dismisses the dialog.
 */
package com.privetec.sdk.seayooaccount.widget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import com.privetec.sdk.core.view.BaseDialog
import com.privetec.sdk.seayooaccount.R

class DeleteAccountTipDialog(context: Context) : BaseDialog(context) {
    /**
     * Null until the setter runs; both click handlers check it, so a dialog without a listener
     * still closes on either button.
     */
    private var listener: DeleteAccountTipDialogListener? = null

    private lateinit var contentTextView: TextView
    private lateinit var btnCancel: Button
    private lateinit var btnConfirm: Button

    /**
     * Returns this so the call can be chained onto construction; the handlers read the field at
     * click time, so it must be set before a press.
     */
    fun setDeleteAccountTipDialogListener(listener: DeleteAccountTipDialogListener): DeleteAccountTipDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = LayoutInflater.from(context).inflate(
            R.layout.privetec_account_delete_account_tip_dialog,
            null
        )
        setContentView(rootView)
        val window = window
        if (window != null) {
            // 透明背景，宽度取自尺寸资源
            window.decorView.setBackgroundResource(android.R.color.transparent)
            val width = context.resources.getDimension(
                R.dimen.privetec_account_delete_account_tip_dialog_width
            ).toInt()
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // Back presses and outside touches leave the dialog open, so it is meant to close through
        // its buttons.
        setCancelable(false)
        contentTextView =
            rootView.findViewById(R.id.privetec_account_delete_account_tip_dialog_tv_content)
        btnCancel = rootView.findViewById(R.id.privetec_account_delete_account_tip_dialog_btn_cancel)
        btnConfirm = rootView.findViewById(R.id.privetec_account_delete_account_tip_dialog_btn_confirm)
        btnCancel.setOnClickListener {
            if (listener != null) {
                listener!!.onCancelListener()
            }
            dismiss()
        }
        btnConfirm.setOnClickListener {
            if (listener != null) {
                listener!!.onConfirmListener()
            }
            dismiss()
        }
    }

    interface DeleteAccountTipDialogListener {
        fun onCancelListener()
        fun onConfirmListener()
    }
}
