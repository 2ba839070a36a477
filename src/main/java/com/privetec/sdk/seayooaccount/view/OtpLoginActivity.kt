/*
 * Runs a phone login screen that checks a one-time SMS code. A tap on the SMS button, or an
 * automatic request when opened from "main", calls createCaptcha. Its result decides whether a
 * captcha dialog runs before createLoginOtp sends the code. A successful send sets isReceivedSms,
 * starts the countdown and replaces curAction with the server's action. The login button, the
 * keyboard action or typing a sixth character reaches doLogin, which checks the code and calls
 * loginWithOtp with curAction. A successful login caches the account and then opens the delete
 * dialog, the real-name screen, or finishes the flow.
 */
package com.privetec.sdk.seayooaccount.view

import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.privetec.sdk.combo.utils.DataCheckUtils
import com.privetec.sdk.combo.utils.KeyboardUtils
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.widget.ComboButton
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.databinding.ActivityOtpLoginLayoutBinding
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
import com.privetec.sdk.seayooaccount.utils.isHideLogo
import com.privetec.sdk.seayooaccount.utils.StringFormatter
import com.privetec.sdk.seayooaccount.widget.SmsRelativeLayout

/**
 * 手机登录验证页
 */
internal class OtpLoginActivity : BasePrivetecAccountActivity<ActivityOtpLoginLayoutBinding>() {
    /**
     * Each view is fetched from binding on first access, not when the activity is constructed.
     */
    private val tvPhone: TextView by lazy { binding.tvPhone }
    private val btnLogin: ComboButton by lazy { binding.btnEnterGame }
    private val srlSms: SmsRelativeLayout by lazy { binding.srlSms }
    private val ivLogo: ImageView by lazy { binding.rlTitle.ivLogo }
    private val tvTitleName: TextView by lazy { binding.rlTitle.tvTitleName }
    private val tvOpenPasswordLogin: TextView by lazy { binding.tvOpenPasswordLogin }

    // 初始为 login， 获取到验证码之后会使用验证码接口返回值
    private var curAction: String = "login"
    /**
     * Set to true only after createLoginOtp succeeds and never reset here. doLogin passes it to
     * DataCheckUtils.checkOtpDataValid.
     */
    private var isReceivedSms = false

    // 创建验证码
    private fun createCaptcha(phone: String) {
        // The loading shown here is dismissed on error, or later by the captcha dialog callbacks
        // or by getSmsCode's callbacks.
        showProcessLoading()
        AccountManager.createCaptcha(phone, "create-login-otp",
            object : IResponseResultCallBack<CreateCaptchaResult?> {
                override fun onError(result: ErrorResponseResult?) {
                    dismissProcessLoading()
                    if (result != null && result.message != null) {
                        showShortToast(result.message!!)
                    }
                }

                override fun onSuccess(result: CreateCaptchaResult?) {
                    if (result != null) {
                        onCreateCaptchaSuccess(phone, result)
                    }
                }
            })
    }

    // 先判断是否需要加载验证码，再获取短信验证码
    private fun onCreateCaptchaSuccess(phone: String, result: CreateCaptchaResult) {
        LogUtils.debug(TAG, "onSuccess result:$result")
        // If either the provider or the config is null or empty, the captcha step is skipped. The
        // SMS request then goes out with a null captchaResult, and the loading from createCaptcha
        // stays on screen.
        if (result.captchaProvider.isNullOrEmpty() || result.captchaConfig.isNullOrEmpty()) {
            // 不加载验证码直接获取短信验证码
            getSmsCode(phone, result.captchaId, null)
        } else {
            // 加载并显示验证码对话框
            CaptchaManager.loadCaptcha(
                this@OtpLoginActivity, result.captchaId,
                result.captchaProvider, result.captchaConfig,
                object : CaptchaManager.CaptchaCallback {
                    // This uses the captchaId handed back by the callback, not result.captchaId.
                    override fun onCaptchaResult(captchaId: String, captchaResult: String) {
                        getSmsCode(phone, captchaId, captchaResult)
                    }

                    // Loading is dismissed when the captcha dialog is shown or closed. getSmsCode
                    // shows it again once a captcha result arrives.
                    override fun onCaptchaWebDialogShow() {
                        dismissProcessLoading()
                    }

                    override fun onCaptchaWebDialogClose() {
                        dismissProcessLoading()
                    }
                })
        }
    }

    override fun initView() {
        if (isHideLogo()) {
            ivLogo.visibility = View.INVISIBLE
            tvTitleName.text = getString(R.string.combo_login_title)
        } else {
            ivLogo.visibility = View.VISIBLE
        }

        // 接收数据
        val phone = intent.getStringExtra("phone")
        // A missing "from" extra counts as "main", and only "main" triggers the automatic SMS
        // request at the end of initView.
        val from = intent.getStringExtra("from") ?: "main"
        val showPassword = intent.getBooleanExtra("show_password", false)

        CaptchaManager.preloadCaptchaUrl(this)

        if (phone != null) {
            tvPhone.text = StringFormatter.formatPhone(phone)
        }
        tvOpenPasswordLogin.visibility = if (showPassword) View.VISIBLE else View.GONE

        // Opens password login with the same phone and from="otp". FLAG_ACTIVITY_REORDER_TO_FRONT
        // brings an existing PwdLoginActivity in the task forward instead of creating a new one.
        tvOpenPasswordLogin.setAction {
            KeyboardUtils.hideKeyboard(this@OtpLoginActivity)
            moveViewDown(binding.rlMain, 0)
            popActivity(PwdLoginActivity::class.java) {
                putExtra("phone", phone)
                putExtra("from", "otp")
                setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
        }
        // Without a phone extra the login button gets no action.
        if (phone != null) {
            btnLogin.setAction { doLogin(phone) }
        }
        srlSms.setStartCountDownListener(object : SmsRelativeLayout.StartCountDownListener {
            override fun onStartListener() {
                // Repeated taps within the double-click window are ignored, so only one
                // captcha/SMS request starts per tap.
                if (UIUtils.isQuickDoubleClick()) {
                    return
                }
                LogUtils.info(TAG, "ssrlSms setStartCountDownListener")
                KeyboardUtils.hideKeyboard(srlSms)
                // The !! throws if the activity was started without a "phone" extra.
                createCaptcha(phone!!)
            }

            override fun onFinishListener() {
            }
        })

        srlSms.setOnEditorActionListener(object : SmsRelativeLayout.OnEditorActionListener {
            override fun onEditorActionListener() {
                KeyboardUtils.hideKeyboard(srlSms)
                readyLoginWithAction()
            }

            override fun onFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    handleKeyboardListener(
                        binding.rlMain,
                        getMoveHeight(showPassword)
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // Login starts automatically as soon as the field holds exactly six
                    // characters.
                    if (s.toString().length == 6) {
                        readyLoginWithAction()
                    }
                }
            }

            // Both the keyboard action and afterTextChanged end here. Blank codes and codes whose
            // length is not 6 are dropped. The 100 ms double-trigger guard stops a sixth digit
            // followed at once by the done key from starting two logins.
            private fun readyLoginWithAction() {
                val smsCode = srlSms.getSmsCode()
                if (smsCode.isBlank()) {
                    return
                }

                if (smsCode.length != 6) {
                    return
                }
                if (UIUtils.isQuickDoubleClick(100)) {
                    LogUtils.debug({ TAG }, { "doLoginWithAction too frequent" })
                    return
                }
                if (phone != null) {
                    doLogin(phone)
                }
            }
        })

        // When opened from the main screen, the SMS code is requested right away through
        // srlSms.clickGetSmsCode.
        if ("main" == from) {
            srlSms.clickGetSmsCode()
        }
    }

    /**
     * Returns a dimen resource id, not a pixel value. The id is picked by whether the
     * password-login link is visible.
     */
    private fun getMoveHeight(showPassword: Boolean): Int {
        return if (showPassword) {
            R.dimen.privetec_account_otp_login_move
        } else {
            R.dimen.privetec_account_otp_login_move1
        }
    }

    /**
     * Close and back both run handleBackAction and then return to the main login screen. A tap on
     * viewOutside is passed to finishAllWithViewClick.
     */
    override fun setCloseAndBackButtonState() {
        setupNavigationButtons(
            binding.ivClose, binding.ivBack
        ) {
            handleBackAction()
            ActivityNavigator.gotoMainLogin(this@OtpLoginActivity)
        }

        val viewOutside = binding.viewOutside
        finishAllWithViewClick(viewOutside)
    }

    override fun onResume() {
        super.onResume()
        // Focus is cleared on every resume, so the code field comes back unfocused after another
        // screen.
        srlSms.clearFocus()
    }

    private fun getSmsCode(phone: String, captchaId: String, captchaResult: String?) {
        // Loading is shown only after a captcha, because the captcha dialog dismissed the earlier
        // loading. Without a captcha, createCaptcha's loading is still visible.
        if (captchaResult != null) {
            showProcessLoading()
        }
        val manager = AccountManager
        manager.createLoginOtp(
            phone, captchaId, captchaResult,
            object : IResponseResultCallBack<CreateLoginOtpSuccessResult?> {
                override fun onError(result: ErrorResponseResult?) {
                    dismissProcessLoading()
                    // If hintMobileNotInAllowlist returns true, the error toast is skipped.
                    if (hintMobileNotInAllowlist(result)) {
                        return
                    }
                    if (result != null && result.message != null) {
                        showShortToast(result.message!!)
                    }
                }

                override fun onSuccess(result: CreateLoginOtpSuccessResult?) {
                    dismissProcessLoading()
                    // After a successful send, the received flag, the hint text and the countdown
                    // are all updated. curAction changes only when the result is non-null;
                    // otherwise it keeps "login" or the previous action.
                    isReceivedSms = true
                    binding.tvHint.text = getString(R.string.combo_login_send_otp_text)
                    srlSms.startCountDown()

                    if (result != null) {
                        curAction = result.action
                    }
                }
            })
    }

    /**
     * 登录
     *
     * @param phone 手机号
     */
    private fun doLogin(phone: String) {
        val smsCode = srlSms.getSmsCode()

        // 校验验证码
        val isOtpCodeValid = DataCheckUtils.checkOtpDataValid(
            this@OtpLoginActivity, isReceivedSms, smsCode
        )

        // When DataCheckUtils rejects the code, no loading is shown and no request is made.
        if (!isOtpCodeValid) {
            return
        }

        showProcessLoading()

        val manager = AccountManager
        // curAction is "login" until a successful createLoginOtp returns its own action.
        manager.loginWithOtp(phone, smsCode, curAction,
            object : IResponseResultCallBack<LoginSuccessResult?> {
                override fun onError(result: ErrorResponseResult?) {
                    dismissProcessLoading()
                    if (hintMobileNotInAllowlist(result)){
                        return
                    }
                    if (result != null && result.message != null) {
                        showShortToast(result.message!!)
                    }
                }

                override fun onSuccess(result: LoginSuccessResult?) {
                    dismissProcessLoading()
                    if (result != null) {
                        loginWithOtpSuccess(result)
                    }
                }
            })
    }

    /**
     * The keyboard is hidden and the panel offset is reset to 0 before routing.
     */
    private fun loginWithOtpSuccess(result: LoginSuccessResult) {
        KeyboardUtils.hideKeyboard(this)
        moveViewDown(binding.rlMain, 0)

        // 保存历史账号信息
        AccountManager.saveHistoryAccountData(result)
        // History is saved and the account cached in every branch, before the status checks.
        AccountApi.instance.cacheCurAccount = result

        // An account with status "deleting" gets the delete dialog, and a real-name requirement
        // opens that screen. Only the remaining case calls dealLoginSuccess and finishAll.
        if ("deleting" == result.user.status) {
            AccountApi.instance.showDeleteDialog(this)
        } else if (result.realNameRequired) {
            ActivityNavigator.gotoRealName(this)
        } else {
            AccountApi.instance.dealLoginSuccess(result)
            finishAll()
        }
    }
}
