/*
 * Shows a non-cancelable alert whose single acknowledge button presses itself when a countdown
 * runs out. The constructor gives the window a transparent background, sizes it to the dialog
 * width dimension and inflates the layout. setKnowBtnClickListener makes a click stop the
 * countdown, dismiss, then notify the listener, and setStartTimer runs the countdown that ends in
 * that same click.
 */
package com.privetec.sdk.combo.view

import android.content.Context
import android.view.ViewGroup
import com.privetec.sdk.R
import com.privetec.sdk.combo.widget.ComboButton
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.view.BaseDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FangchenmiAlertDialog(private val context: Context) : BaseDialog(context) {
    lateinit var btnKnow: ComboButton
    private var timerJob: Job? = null

    init {
        window?.apply {
            decorView.setBackgroundResource(android.R.color.transparent)
            setLayout(context.resources.getDimension(R.dimen.combo2_dialog_width).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        setContentView(R.layout.combo_fangchenmi_alert_layout)
        setCancelable(false)
        btnKnow = findViewById(R.id.combo_alert_dialog_btn_left)
    }

    fun setKnowBtnClickListener(listener: FangchenmiAlertDialogListener?): FangchenmiAlertDialog {
        btnKnow.setOnClickListener {
            // Stops the countdown, so a manual tap is not followed by a second, automatic click.
            timerJob?.cancel()
            dismiss()
            listener?.onClickListener()
        }
        return this
    }

    fun setStartTimer() {
        // Cancelling first makes a repeated call restart the count instead of running two timers.
        timerJob?.cancel()
        timerJob = MainScope().launch {
            // Eleven steps one second apart show "( 10 )" through "( 0 )", so the automatic click
            // comes about 11 seconds after the start.
            for (i in 10 downTo 0) {
                withContext(Dispatchers.Main) {
                    btnKnow.setText(getStringById(R.string.combo_acknowledge_button) + "( $i )")
                }
                delay(1000)
            }
            btnKnow.performClick()
        }
    }

    fun interface FangchenmiAlertDialogListener {
        fun onClickListener()
    }
}
