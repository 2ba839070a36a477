/*
 * Shows a non-cancelable welcome dialog pinned to the top of the screen, with a name and icon
 * picked by credential type, which closes itself after three seconds. The constructor does all
 * setup and starts the timer. A listener attached afterwards through setSwitchAccountListener must
 * be in place before the timer ends, or it will not hear onFinish. Tapping the switch text
 * dismisses the dialog and cancels the timer, so onFinish is not raised, and reports
 * onSwitchAccountListener instead.
 */
package com.privetec.sdk.combo.view

import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.PrivetecCredential
import com.privetec.sdk.combo.model.account.TapTapCredential
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.account.WeiXinCredential
import com.privetec.sdk.core.utils.hideNavigationBar
import com.privetec.sdk.core.view.BaseDialog

class WelcomeUserDialog(context: Context, user: User, credential: Credential) :
    BaseDialog(context) {
    /**
     * Null until setSwitchAccountListener is called; while it is null both callbacks are silently
     * skipped.
     */
    private var listener: WelcomeDialogListener? = null
    private lateinit var comboWelcomeIvIcon: ImageView
    private lateinit var comboWelcomeTvId: TextView
    private lateinit var comboWelcomeTvSwitch: TextView
    private var timer: CountDownTimer? = null

    init {
        val w = window
        w?.let {
            it.setGravity(Gravity.TOP)
            it.decorView.setBackgroundResource(android.R.color.transparent)
            val width = context.resources.getDimension(R.dimen.combo2_dialog_width).toInt()
            // The window width comes from the dimension resource; its height wraps the content.
            it.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        setContentView(R.layout.combo_welcome_layout)
        // On API 28 and above, lets the window draw into the short-edge display cutout area.
        window?.let {
            openFullScreenModel(it)
        }
        window.hideNavigationBar()
        // Back presses and outside touches cannot close it; only the timer or the switch tap end
        // the dialog.
        setCancelable(false)
        comboWelcomeIvIcon = findViewById(R.id.combo_welcome_iv_icon)
        comboWelcomeTvId = findViewById(R.id.combo_welcome_tv_id)
        comboWelcomeTvSwitch = findViewById(R.id.combo_welcome_tv_switch)

        // Credential types not matched below keep the layout's default text and icon.
        when (credential) {
            is PrivetecCredential -> {
                comboWelcomeTvId.text = credential.mobile.getShowName()
                comboWelcomeIvIcon.setImageResource(R.drawable.combo_icon_phone_blue)
            }
            is TapTapCredential -> {
                comboWelcomeTvId.text = user.externalName.getShowName()
                comboWelcomeIvIcon.setImageResource(R.drawable.combo_tap_icon)
            }
            is WeiXinCredential -> {
                // Prefers the user's external name and falls back to the credential nickname only
                // when it is empty; for example externalName "" shows nickName.
                val name = if (user.externalName.isNotEmpty()){
                    user.externalName
                } else {
                    credential.nickName
                }
                comboWelcomeTvId.text = name.getShowName()
                comboWelcomeIvIcon.setImageResource(R.drawable.combo_weixin_icon)
            }
            else -> {}
        }
        comboWelcomeTvSwitch.setOnClickListener {
            dismiss()
            // Cancelling keeps onFinish from also firing, so the listener gets just one of its two
            // callbacks.
            cancelTimer()
            listener?.onSwitchAccountListener()
        }
        startTimer()
    }

    /**
     * Returns the string unchanged, so the label is exactly the chosen source value.
     */
    private fun String.getShowName(): String {
        return this
    }

    private fun openFullScreenModel(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val params = window.attributes
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = params
        }
    }

    private fun startTimer() {
        // Runs 3000 ms with 1000 ms ticks; ticks do nothing, so only the finish matters.
        timer = object : CountDownTimer(3000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                listener?.onFinish()
                dismiss()
            }
        }
        timer?.start()
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    fun setSwitchAccountListener(listener: WelcomeDialogListener): WelcomeUserDialog {
        this.listener = listener
        return this
    }

    private fun cancelTimer(){
        timer?.cancel()
    }

    interface WelcomeDialogListener {
        fun onSwitchAccountListener()
        fun onFinish()
    }
}
