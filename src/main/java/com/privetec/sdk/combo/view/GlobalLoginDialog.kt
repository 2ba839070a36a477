/*
 * Shows a full-screen login dialog that the back key cannot close, and sets its guest option and
 * welcome title from IdPManager and an optional earlier credential. Pressing close dismisses the
 * dialog and reports a UserCancelled error to IdPManager.onLoginCancel. Pressing guest dismisses
 * it and hands off to IdPManager.login with IdP.GUEST. The companion holds one static instance, so
 * each show() first dismisses the dialog it stored last time and then creates and shows a new one.
 */
package com.privetec.sdk.combo.view

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetec.sdk.R
import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.model.LoginCancelMessage
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.IdP
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.cause.UserCancelled
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.setFullScreen
import com.privetec.sdk.core.view.BaseDialog

/**
 * When lastCredential is null, the title and the guest recent marker keep whatever the layout
 * defines, because only the non-null branch below changes them.
 */
class GlobalLoginDialog(activity: Activity, private val lastCredential: Credential? = null) :
    BaseDialog(activity) {

    private lateinit var closeBtn: ImageView
    private lateinit var emailLoginBtn: LinearLayout
    private lateinit var guestLoginBtn: LinearLayout
    private lateinit var otherLoginMethods: LinearLayout
    private lateinit var ivGuestRecent: ImageView
    private lateinit var tvWelcome: TextView

    init {
        setContentView(R.layout.combo_activity_global_login)
        // Back and outside taps cannot close it, so the close button is the only path that reports
        // a cancellation.
        setCancelable(false)
        window?.let {
            it.setFullScreen()
            // -1 is MATCH_PARENT, so the window fills the screen in both directions.
            it.setLayout(-1, -1)
        }
        // This must run before any of the lateinit view fields below are used, or reading them
        // throws.
        initView()
        // The guest button and the ll_or container are always shown or hidden together.
        if (IdPManager.isIdpAvailable(IdP.GUEST)) {
            guestLoginBtn.visibility = View.VISIBLE
            otherLoginMethods.visibility = View.VISIBLE
        } else {
            guestLoginBtn.visibility = View.GONE
            otherLoginMethods.visibility = View.GONE
        }

        if (lastCredential != null) {
            // Only GUEST gets the recent marker. PRIVETEC_ACCOUNT shares the welcome-back title, and
            // every other IdP gets the plain welcome title.
            when (IdP.fromDomain(lastCredential.idp)) {
                IdP.GUEST -> {
                    ivGuestRecent.visibility = View.VISIBLE
                    tvWelcome.text = getStringById(R.string.combo_login_welcome_back_title)
                }
                IdP.PRIVETEC_ACCOUNT -> {
                    tvWelcome.text = getStringById(R.string.combo_login_welcome_back_title)
                }
                else -> {
                    tvWelcome.text = getStringById(R.string.combo_login_welcome_title)
                }
            }
        }

        closeBtn.setOnClickListener {
            dismiss()
            // The dialog is dismissed before the cancellation is reported.
            IdPManager.onLoginCancel(LoginCancelMessage(Errors.create(UserCancelled())))
        }

        emailLoginBtn.setOnClickListener {
            ToastUtils.showLong("功能未开放")
        }

        guestLoginBtn.setOnClickListener {
            guestLogin()
        }
    }

    private fun guestLogin() {
        // Closes this dialog first, then leaves the guest login entirely to IdPManager; no result
        // comes back here.
        dismiss()
        IdPManager.login(IdP.GUEST)
    }

    private fun initView() {
        closeBtn = findViewById(R.id.iv_close)
        emailLoginBtn = findViewById(R.id.ll_btn_email)
        guestLoginBtn = findViewById(R.id.ll_btn_guest)
        otherLoginMethods = findViewById(R.id.ll_or)
        ivGuestRecent = findViewById(R.id.iv_guest_recent)
        tvWelcome = findViewById(R.id.tv_welcome)
    }

    companion object {

        /**
         * A static field keeps a dialog that holds an Activity, and the annotation only silences
         * the lint warning about it.
         */
        @SuppressLint("StaticFieldLeak")
        private var globalLoginDialog: GlobalLoginDialog? = null

        /**
         * 关闭已有弹窗后显示登录弹窗
         */
        fun show(activity: Activity, credential: Credential? = null) {
            // Closes the stored previous dialog, if any, before its reference is replaced by the
            // new one.
            dismiss()
            globalLoginDialog = GlobalLoginDialog(activity, credential)
            globalLoginDialog?.show()
        }

        fun dismiss() {
            globalLoginDialog?.dismiss()
        }

    }
}
