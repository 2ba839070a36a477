/*
 * Authorizes a new device with an SMS one-time code. The ticket from the arguments is sent through
 * GrantDevicePresenter both to request a code and with the entered code, and the presenter reports
 * back through the IGrantDeviceMVP.View callbacks here. A successful grant stores the returned
 * token on the cached current account and clears its device-grant flag. It then saves the account
 * to history and either navigates to real-name verification or reports login success and exits.
 * Closing reports a cancel, and an invalid-ticket failure moves to account login with back hidden.
 */
package com.privetec.sdk.seayooaccount.view

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.CreateDeviceGrantOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.GrantDeviceWithOtpSuccessResult
import com.privetec.sdk.seayooaccount.mvp.IGrantDeviceMVP
import com.privetec.sdk.seayooaccount.presenter.GrantDevicePresenter
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.ServerErrors
import com.privetec.sdk.seayooaccount.support.setAction
import com.privetec.sdk.seayooaccount.utils.AndroidUtil
import com.privetec.sdk.seayooaccount.utils.isHideLogo
import com.privetec.sdk.seayooaccount.widget.FragmentViewPropertyDelegate
import com.privetec.sdk.seayooaccount.widget.PrivetecLoadingButton
import com.privetec.sdk.seayooaccount.widget.PrivetecSmsRelativeLayout

class PrivetecAccountGrantDeviceFragment : BaseFragment(), IGrantDeviceMVP.View {

    private lateinit var presenter: GrantDevicePresenter
    private val ivClose: ImageView by FragmentViewPropertyDelegate()

    private val ivLogo: ImageView by FragmentViewPropertyDelegate()

    private val tvHint: TextView by FragmentViewPropertyDelegate()

    private val tvMobile: TextView by FragmentViewPropertyDelegate()

    private val rlSms: PrivetecSmsRelativeLayout by FragmentViewPropertyDelegate()

    private val btnEnterGame: PrivetecLoadingButton by FragmentViewPropertyDelegate()

    /**
     * Stays empty if the arguments lack device_grant_ticket, and that empty value is still passed
     * to the presenter.
     */
    private var deviceGrantTicket: String = ""
    override fun initPresenter() {
        presenter = GrantDevicePresenter(this)
    }

    override fun initView() {
        arguments?.apply {
            deviceGrantTicket = getString("device_grant_ticket", "")
        }
        ivLogo.visibility = if (isHideLogo()) View.INVISIBLE else View.VISIBLE
        ivClose.setAction { doClose() }
        // With no cached account, the mobile field is left unset.
        AccountApi.instance.cacheCurAccount?.apply {
            tvMobile.text = this.user.mobile
        }
        btnEnterGame.setLoadingListener(object : PrivetecLoadingButton.LoadingListener {
            override fun onLoadingClick(it: PrivetecLoadingButton) {
                // A tap arriving too soon after the previous one is dropped, which prevents
                // duplicate grant requests.
                if (UIUtils.isQuickDoubleClick()) {
                    return
                }
                doGrantDeviceWithOtp()
            }
        })

        rlSms.enableGetSmsCodeState(true)
        rlSms.setStartCountDownListener(object : PrivetecSmsRelativeLayout.StartCountDownListener {
            override fun onStartListener() {
                if (UIUtils.isQuickDoubleClick()) {
                    return
                }
                doCreateDeviceGrantOtp()
            }

            override fun onFinishListener() {}
        })

        rlSms.setOnEditorActionListener(object : PrivetecSmsRelativeLayout.OnEditorActionListener {
            override fun onEditorActionListener() {
                AndroidUtil.hideKeyBoard(activity)
                validateAndAuthorize()
            }

            // Reaching exactly six characters submits automatically, so typing the last digit
            // grants without a button press. validateAndAuthorize re-reads rlSms.smsCode rather
            // than this editable.
            override fun afterTextChanged(editable: Editable?) {
                if (editable?.toString()?.length == 6) {
                    validateAndAuthorize()
                }
            }

            private fun validateAndAuthorize(){
                val smsCode = rlSms.smsCode
                // Codes that are not six characters are ignored silently; for example, a keyboard
                // action on a five-digit entry does nothing.
                if (smsCode.isBlank() || smsCode.length != 6){
                    return
                }

                // A submit that closely follows another is dropped, such as a keyboard action
                // right after the auto-submit on the sixth digit.
                if (UIUtils.isQuickDoubleClick()) {
                    LogUtils.d(
                        { this@PrivetecAccountGrantDeviceFragment.javaClass.simpleName },
                        { "Ignored click event" }
                    )
                } else {
                    doGrantDeviceWithOtp()
                }
            }
        })
    }

    private fun doClose() {
        // Auto-login is turned off before the cancel is reported, so a cancelled grant does not
        // leave auto-login on.
        updateAutoLoginValue(false)
        AccountApi.instance.accountNotifyListener?.apply { this.onLoginCancel() }
        finishAndExit()
    }


    /**
     * Set only by a code request and never reset here; the presenter receives it with every grant
     * attempt, so it knows whether a code was asked for.
     */
    private var clickGetSmsStatus: Boolean = false
    private fun doCreateDeviceGrantOtp() {
        clickGetSmsStatus = true
        presenter.doCreateDeviceGrantOtp(this.deviceGrantTicket)
    }

    private fun doGrantDeviceWithOtp() {
        presenter.doGrantDeviceWithOtp(clickGetSmsStatus, this.deviceGrantTicket, rlSms.smsCode)
    }

    /**
     * The countdown and keyboard start only after the server confirms that the code was sent, not
     * when the button is pressed.
     */
    override fun onDeviceGrantOtpSuccess(result: CreateDeviceGrantOtpSuccessResult) {
        tvHint.text = getString(R.string.privetec_account_grant_new_devices_send_sms)
        showToast(getString(R.string.privetec_account_login_get_sms_success_tip))
        rlSms.startCountDown()
        AndroidUtil.showKeyBoard(activity)
    }

    /**
     * Auto-login is enabled and the cached account is updated before moving on, with a null token
     * stored as an empty string. With no cached account nothing further happens and the screen
     * stays open.
     */
    override fun onDeviceGrantWithOtpSuccess(result: GrantDeviceWithOtpSuccessResult) {
        updateAutoLoginValue(true)
        AccountApi.instance.cacheCurAccount?.apply {
            this.user.token = result.token ?: ""
            this.deviceGrantRequired = false
            presenter.doSaveHistoryAccountData(this)
            if (this.realNameRequired) {
                openRealNameView()
            } else {
                AccountApi.instance.accountNotifyListener?.onLoginSuccess(this)
                finishAndExit()
            }
        }
    }

    private fun openRealNameView() {
        navigateTo("realname_action")
    }

    //打开账号登录
    private fun openAccountLoginView() {
        val bundle = Bundle()
        bundle.putBoolean("back_hide", true)
        navigateTo("login_action", bundle)
    }

    /**
     * Every failure shows the server message. Apart from an invalid ticket, the screen stays so
     * the user can request a code again or retry.
     */
    override fun onDeviceGrantFailure(code: Int, msg: String, error: String) {
        showToast(msg)
        if (error == ServerErrors.INVALID_TICKET.code) {
            // 打开账号密码登录页面
            openAccountLoginView()
        }
    }

    override fun showProcessLoading() {
        showProcessingDialog()
    }

    override fun stopProcessLoading() {
        dismissProcessingDialog()
    }

    /**
     * While a grant is in flight, the code field and mobile text are disabled and the button shows
     * progress. stopLoginLoading re-enables them through the default argument.
     */
    override fun showLoginLoading() {
        updateInputStatus(false)
        btnEnterGame.setLoadingStart()
    }

    override fun stopLoginLoading() {
        updateInputStatus()
        btnEnterGame.setLoadingCompleted()
    }

    private fun updateInputStatus(enable: Boolean = true) {
        rlSms.isEnabled = enable
        tvMobile.isEnabled = enable
    }

    /**
     * rlSms has its own onDestroy, which is called whenever the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        rlSms.onDestroy()
    }
}
