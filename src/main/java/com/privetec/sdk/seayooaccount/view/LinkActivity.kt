/*
 * Signs a user in with a phone number and an SMS one-time code, then attaches that login to a
 * pending third-party account link. Tapping the SMS widget validates the phone and calls
 * createCaptcha. If the result names a provider and a config, CaptchaManager runs a challenge
 * first; either way createLoginOtp then sends the SMS. That success sets isReceivedSms, starts the
 * countdown and replaces curAction. Submitting a six-digit code calls loginWithOtp with curAction,
 * and its result is routed to a deletion dialog, the real-name screen, or the link-success
 * notification.
 */
package com.privetec.sdk.seayooaccount.view

import android.text.Editable
import android.view.View
import com.privetec.sdk.combo.utils.clearLoginToken
import com.privetec.sdk.combo.utils.DataCheckUtils
import com.privetec.sdk.combo.utils.KeyboardUtils
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.databinding.ActivityLinkLayoutBinding
import com.privetec.sdk.seayooaccount.entity.CreateCaptchaResult
import com.privetec.sdk.seayooaccount.entity.CreateLoginOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.AccountManager
import com.privetec.sdk.seayooaccount.support.CaptchaManager
import com.privetec.sdk.seayooaccount.support.setAction
import com.privetec.sdk.seayooaccount.utils.ActivityNavigator
import com.privetec.sdk.seayooaccount.utils.isHideCloseButton
import com.privetec.sdk.seayooaccount.utils.isHideLogo
import com.privetec.sdk.seayooaccount.utils.setAutoLogin
import com.privetec.sdk.seayooaccount.widget.CaptchaWebDialog
import com.privetec.sdk.seayooaccount.widget.PrivetecPhoneEditRelativeLayout
import com.privetec.sdk.seayooaccount.widget.SmsRelativeLayout

/**
 * 快速登录 Activity
 */
class LinkActivity : BasePrivetecAccountActivity<ActivityLinkLayoutBinding>() {

    /**
     * Lazily resolved from binding, so the first access must happen after binding exists, as in
     * initView and later callbacks.
     */
    private val sperlPhone by lazy { binding.sperlPhone }
    private val tvTitle by lazy { binding.tvTitle }
    private val ivClose by lazy { binding.ivClose }
    private val ivBack by lazy { binding.ivBack }
    private val btnLink by lazy { binding.btnLink }
    private val ssrlSms by lazy { binding.srlSms }

    /**
     * Starts as "login" and is overwritten with the action returned by createLoginOtp, then sent
     * to loginWithOtp.
     */
    private var curAction = "login"// 当前的验证码用于何种目的
    /**
     * Becomes true only after createLoginOtp succeeds and is passed to checkOtpDataValid. Nothing
     * shown resets it.
     */
    private var isReceivedSms = false
    private var captchaWebDialog: CaptchaWebDialog? = null

    override fun initView() {
        tvTitle.setText(
            if (isHideLogo()) {
                R.string.combo_link_privetec_account_anon_title
            } else {
                R.string.combo_link_privetec_account_default_title
            }
        )
        // Quick repeated taps are dropped before any validation or network call.
        btnLink.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (UIUtils.isQuickDoubleClick()) {
                    return
                }
                doLoginWithAction()
            }
        })
        // Only a tap requests the code here. The countdown itself starts in the createLoginOtp
        // success callback, so a failed request leaves the widget idle.
        ssrlSms.setStartCountDownListener(object : SmsRelativeLayout.StartCountDownListener {
            override fun onFinishListener() {
            }

            override fun onStartListener() {
                if (UIUtils.isQuickDoubleClick()) {
                    return
                }
                getSmsCode()
            }
        })
        sperlPhone.setOnEditorActionListener(object :
            PrivetecPhoneEditRelativeLayout.OnEditorActionListener {
            // The phone field and the SMS field shift rlMain by different dimension resources when
            // they gain focus.
            override fun onFocusChanged(f: Boolean) {
                if (f) {
                    handleKeyboardListener(
                        binding.rlMain,
                        R.dimen.privetec_account_link_move
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun onEditorActionListener() {
                KeyboardUtils.hideKeyboard(sperlPhone)
            }

        })
        ssrlSms.setOnEditorActionListener(object : SmsRelativeLayout.OnEditorActionListener {
            override fun onFocusChanged(f: Boolean) {
                if (f) {
                    handleKeyboardListener(
                        binding.rlMain,
                        R.dimen.privetec_account_link_move1
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Auto-submits as soon as the sixth character is typed: "12345" does nothing,
                // while "123456" calls readyLoginWithAction.
                if (s?.toString()?.length == 6) {
                    readyLoginWithAction()
                }
            }

            override fun onEditorActionListener() {
                KeyboardUtils.hideKeyboard(ssrlSms)
                readyLoginWithAction()
            }

            // Reads the code back from the widget rather than the Editable. The 100 ms throttle
            // keeps afterTextChanged and the editor action from both firing doLoginWithAction for
            // one entry.
            private fun readyLoginWithAction() {
                val smsCode = ssrlSms.getSmsCode()
                if (smsCode.isNotBlank() && smsCode.length == 6) {
                    if (UIUtils.isQuickDoubleClick(100L)) {
                        LogUtils.debug(
                            tag = { "privetec_account" },
                            msg = { "doLoginWithAction too frequent" })
                        return
                    }
                    doLoginWithAction()
                }
            }
        })
    }

    override fun setCloseAndBackButtonState() {
        // The close button is hidden when isHideCloseButton is true, but back is always shown. The
        // back button and the system back press share doBack.
        ivClose.visibility = if (isHideCloseButton()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        ivClose.setAction { doClose() }
        ivBack.visibility = View.VISIBLE
        ivBack.setAction {
            doBack()
        }
        setBackPressedAction {
            doBack()
        }
        finishAllWithViewClick(binding.viewOutside)
    }

    /**
     * Finishes this flow, clears any login token held by the pending link credential, then
     * restarts the normal login entry.
     */
    private fun doBack() {
        finishAll()
        //要清除掉缓存
        AccountApi.instance.linkSuccessResult?.credential?.let {
            Bus.clearLoginToken(it)
        }
        AccountApi.instance.login(this)
    }

    private fun doClose() {
        // The listener is told the login was cancelled before the activities are finished; with no
        // listener it just finishes.
        AccountApi.instance.accountNotifyListener?.let {
            it.onLoginCancel()
        }
        finishAll()
    }

    /**
     * Validates the phone first, then the code together with isReceivedSms, and returns on the
     * first failure without showing the spinner.
     */
    private fun doLoginWithAction() {//准备快捷登录
        //先验证手机号
        val phone: String = sperlPhone.getTextContent()
        if (!DataCheckUtils.checkPhoneValid(this, phone)) {
            return
        }
        //再验证验证码
        val smsCode = ssrlSms.getSmsCode()
        if (!DataCheckUtils.checkOtpDataValid(this, isReceivedSms, smsCode)) {
            return
        }
        showProcessLoading()
        // Re-reads phone and code from the widgets; they match the values just validated because
        // nothing runs in between.
        AccountManager.loginWithOtp(sperlPhone.getTextContent(), ssrlSms.getSmsCode(),
            curAction, object : IResponseResultCallBack<LoginSuccessResult> {
                override fun onSuccess(result: LoginSuccessResult?) {
                    dismissProcessLoading()
                    result?.let {
                        onLoginWithOptSuccess(it)
                    }
                }

                override fun onError(result: ErrorResponseResult?) {
                    dismissProcessLoading()
                    // The allowlist hint takes priority. Other errors fall back to empty strings
                    // for missing error or message fields.
                    if (hintMobileNotInAllowlist(result)) {
                        return
                    }
                    onLoginFailure(result?.error ?: "", result?.message ?: "")
                }
            })
    }

    /**
     * Requests a captcha for the "create-login-otp" scene. An error only shows its message, and
     * only when one is present.
     */
    private fun getSmsCode() {
        if (!DataCheckUtils.checkPhoneValid(
                this, sperlPhone.getTextContent()
            )
        ) {
            return
        }
        AccountManager.createCaptcha(sperlPhone.getTextContent(),
            "create-login-otp",
            object : IResponseResultCallBack<CreateCaptchaResult> {
                override fun onSuccess(result: CreateCaptchaResult?) {
                    result?.let {
                        onCreateCaptchaSuccess(it)
                    }
                }

                override fun onError(result: ErrorResponseResult?) {
                    result?.message?.let {
                        showShortToast(it)
                    }
                }
            })
    }

    /**
     * With a missing or empty provider or config, no challenge is shown. createLoginOtp is called
     * with a null captchaResult, which also means no spinner.
     */
    fun onCreateCaptchaSuccess(result: CreateCaptchaResult) {
        LogUtils.debug(TAG, "onCreateCaptchaSuccess result:$result")
        val captchaProvider = result.captchaProvider
        val captchaConfig = result.captchaConfig
        if (captchaProvider.isNullOrEmpty() || captchaConfig.isNullOrEmpty()) {
            getSmsCode(sperlPhone.getTextContent(), result.captchaId, null)
            return
        }
        CaptchaManager.loadCaptcha(
            this,
            result.captchaId,
            result.captchaProvider,
            result.captchaConfig,
            object : CaptchaManager.CaptchaCallback {
                override fun onCaptchaWebDialogShow() {
                    dismissProcessLoading()
                }

                override fun onCaptchaWebDialogClose() {
                    dismissProcessLoading()
                }

                // Uses the captchaId handed back by the callback, not the one from the
                // createCaptcha result.
                override fun onCaptchaResult(captchaId: String, captchaResult: String) {
                    //拿到验证结果，要发短信，开始loading
                    getSmsCode(sperlPhone.getTextContent(), captchaId, captchaResult)
                }
            })
    }

    private fun getSmsCode(phone: String, captchaId: String, captchaResult: String?) {
        //如果没有验证码，就不用转菊花。有的时候，虽然走了极验证逻辑但服务器不需要验证，大部分情况是需要验证的，所以菊花大部分时间会一直转
        if (captchaResult != null) {
            // The spinner is shown only when a captcha answer is being submitted, and every
            // callback path below dismisses it.
            showProcessLoading()
        }
        AccountManager.createLoginOtp(phone, captchaId, captchaResult, object :
            IResponseResultCallBack<CreateLoginOtpSuccessResult> {
            override fun onSuccess(result: CreateLoginOtpSuccessResult?) {
                dismissProcessLoading()
                val strSendSmsSuccess = getString(R.string.combo_otp_sent_sms_toast)
                showShortToast(strSendSmsSuccess)
                // Setting this flag is what later lets checkOtpDataValid accept a code.
                isReceivedSms = true
                ssrlSms.startCountDown()
                // 设置登录类型
                result?.let {
                    // A null result keeps the previous action, so the default "login" survives.
                    curAction = it.action
                }
            }

            override fun onError(result: ErrorResponseResult?) {
                dismissProcessLoading()
                if (hintMobileNotInAllowlist(result)) {
                    return
                }
                result?.message?.let {
                    showShortToast(it)
                }
            }
        })
    }


    /**
     * The error code is only logged; the user sees just msg, which may be empty.
     */
    fun onLoginFailure(error: String, msg: String) {
        LogUtils.debug(tag = { TAG }, msg = { "onLoginFailure::error:$error,msg:$msg" })
        showShortToast(msg)
    }

    fun onLoginWithOptSuccess(result: LoginSuccessResult) {
        // Hides the keyboard and resets rlMain's offset before branching. The account is cached
        // first, so it is set in every outcome below.
        KeyboardUtils.hideKeyboard(this)
        moveViewDown(binding.rlMain, 0L)
        AccountApi.instance.cacheCurAccount = result
        if ("deleting" == result.user.status) {
            // An account being deleted gets the delete dialog, and this activity is not finished.
            AccountApi.instance.showDeleteDialog(this)
        } else {
            if (result.realNameRequired) {
                // The real-name screen receives "link" as its source, and this activity also stays
                // open.
                ActivityNavigator.gotoRealName(this, "link")
            } else {
                SharePreferenceUtils.setAutoLogin(true)
                //link三方账号
                AccountApi.instance.linkSuccessResult?.let {
                    it.loginSuccessResult = AccountApi.instance.cacheCurAccount
                    AccountApi.instance.accountNotifyListener?.onLinkAccountSuccess(it)
                }
                //然后关闭当前页面
                finishAll()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the SMS widget, which owns the countdown, along with any open dialog.
        ssrlSms.onDestroy()
        captchaWebDialog?.dismiss()
    }

    override fun onUserInteraction() {
        // Every user interaction asks CaptchaManager to preload the captcha page.
        CaptchaManager.preloadCaptchaUrl(this)
    }
}
