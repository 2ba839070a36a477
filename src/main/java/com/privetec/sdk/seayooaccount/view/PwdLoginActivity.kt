/*
 * Password login screen for a phone number passed in the intent. Submitting from the keyboard or
 * the login button calls createCaptcha, which checks the password and requests a captcha challenge
 * for the "login-with-password" scene. If the server returns both a provider and a config,
 * CaptchaManager shows the challenge and its answer is passed to loginWithPassword; otherwise
 * loginWithPassword is called directly with a null answer. A successful login is saved and cached,
 * then routed to the delete dialog, device grant, real-name check or final login success.
 */
package com.privetec.sdk.seayooaccount.view

import android.content.Intent
import android.text.Editable
import android.view.View
import android.view.WindowManager
import com.privetec.sdk.combo.utils.DataCheckUtils
import com.privetec.sdk.combo.utils.KeyboardUtils
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.databinding.ActivityPwdLoginLayoutBinding
import com.privetec.sdk.seayooaccount.entity.CreateCaptchaResult
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.AccountManager
import com.privetec.sdk.seayooaccount.support.CaptchaManager
import com.privetec.sdk.seayooaccount.support.setAction
import com.privetec.sdk.seayooaccount.utils.ActivityNavigator
import com.privetec.sdk.seayooaccount.utils.StringFormatter
import com.privetec.sdk.seayooaccount.utils.isHideLogo
import com.privetec.sdk.seayooaccount.widget.PrivetecPwdRelativeLayout

/**
 * 密码登录页面
 */
internal class PwdLoginActivity : BasePrivetecAccountActivity<ActivityPwdLoginLayoutBinding>() {
    private val tvPhone by lazy { binding.tvPhone }
    private val btnLogin by lazy { binding.btnEnterGame }
    private val rlPwd by lazy { binding.rlPwd }
    private val ivLogo by lazy { binding.rlTitle.ivLogo }
    private val tvTitleName by lazy { binding.rlTitle.tvTitleName }
    private val tvOpenOtpLogin by lazy { binding.tvOpenOtpLogin }

    /**
     * Stops before any network call when the password fails validation; the loading indicator it
     * shows stays up until an error, the captcha dialog or the login result dismisses it.
     */
    private fun createCaptcha(phone: String) {
        if (!DataCheckUtils.checkPasswordValid(this, rlPwd.getPassword())) {
            return
        }
        showProcessLoading()
        AccountManager.createCaptcha(phone, "login-with-password", object :
            IResponseResultCallBack<CreateCaptchaResult> {
            override fun onError(result: ErrorResponseResult?) {
                dismissProcessLoading()
                if (result?.message != null) {
                    showShortToast(result.message)
                }
            }

            override fun onSuccess(result: CreateCaptchaResult?) {
                result?.let { onCreateCaptchaSuccess(phone, it) }
            }
        })
    }

    /**
     * Called with a null captchaResult when no challenge was needed, or with the challenge answer
     * after one was solved.
     */
    private fun loginWithPassword(
        phone: String, captchaId: String, captchaResult: String?,
    ) {
        // On the no-captcha path the loading from createCaptcha is still showing. On the captcha
        // path, showing the dialog dismissed it, so it is shown again here.
        if (captchaResult != null) {
            showProcessLoading()
        }
        AccountManager.loginWithPassword(
            phone,
            rlPwd.getPassword(),
            false,
            captchaId,
            captchaResult,
            object :
                IResponseResultCallBack<LoginSuccessResult> {
                override fun onError(result: ErrorResponseResult?) {
                    dismissProcessLoading()
                    // When this returns true, the error has already been handled and the generic
                    // toast is skipped.
                    if (hintMobileNotInAllowlist(result)) {
                        return
                    }
                    if (result?.message != null) {
                        showShortToast(result.message)
                    }
                }

                override fun onSuccess(result: LoginSuccessResult?) {
                    dismissProcessLoading()
                    result?.let {
                        onLoginWithPasswordSuccess(it)
                    }
                }
            })
    }

    private fun onCreateCaptchaSuccess(phone: String, result: CreateCaptchaResult) {
        LogUtils.debug(TAG, "onSuccess result:$result")
        // A challenge is shown only when both provider and config are non-empty; if either is null
        // or empty, login goes ahead with just the captchaId.
        if (!result.captchaProvider.isNullOrEmpty() && !result.captchaConfig.isNullOrEmpty()) {
            CaptchaManager.loadCaptcha(this, result.captchaId, result.captchaProvider,
                result.captchaConfig, object : CaptchaManager.CaptchaCallback {
                    override fun onCaptchaResult(captchaId: String, captchaResult: String) {
                        loginWithPassword(phone, captchaId, captchaResult)
                    }

                    override fun onCaptchaWebDialogShow() {
                        dismissProcessLoading()
                    }

                    override fun onCaptchaWebDialogClose() {
                        dismissProcessLoading()
                    }
                })
        } else {
            loginWithPassword(phone, result.captchaId, null)
        }
    }

    override fun initView() {
        if (isHideLogo()) {
            ivLogo.visibility = View.INVISIBLE
            tvTitleName.text = getString(R.string.combo_login_title)
        } else {
            ivLogo.visibility = View.VISIBLE
        }
        // If the intent has no "phone" extra, the login button gets no action and the keyboard
        // action does nothing, so no login can start.
        val phone = intent.getStringExtra("phone")
        // Preloads the captcha page early so a later challenge opens faster.
        CaptchaManager.preloadCaptchaUrl(this)
        phone?.let {
            tvPhone.text = StringFormatter.formatPhone(it)
        }
        rlPwd.setOnEditorActionListener(object : PrivetecPwdRelativeLayout.OnEditorActionListener {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun onEditorActionListener() {
                KeyboardUtils.hideKeyboard(rlPwd)
                LogUtils.info(TAG, "rlPwd setOnEditorActionListener")
                phone?.let { createCaptcha(it) }
            }

            // Only gaining focus shifts the layout up by the dimen offset; losing focus does not
            // undo it here.
            override fun onFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    handleKeyboardListener(
                        binding.rlMain,
                        R.dimen.privetec_account_login_pwd_move
                    )
                }
            }
        })
        // Before switching to OTP login, hides the keyboard and resets the main layout offset to
        // 0, so it is not left shifted.
        tvOpenOtpLogin.setAction {
            KeyboardUtils.hideKeyboard(this)
            moveViewDown(binding.rlMain, 0)
            popActivity(OtpLoginActivity::class.java) {
                putExtra("phone", phone)
                putExtra("from", "password")
                putExtra("show_password", true)
                // Reuses an OtpLoginActivity already in the task by bringing it to the front,
                // instead of stacking a new one.
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
        }
        phone?.let {
            btnLogin.setAction {
                createCaptcha(it)
            }
        }
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    fun onLoginWithPasswordSuccess(result: LoginSuccessResult) {
        KeyboardUtils.hideKeyboard(this)
        moveViewDown(binding.rlMain, 0)
        // The account is saved and cached before branching, so the delete, device-grant and
        // real-name paths all see it.
        AccountManager.saveHistoryAccountData(result)
        AccountApi.instance.cacheCurAccount = result
        // An account in "deleting" status only gets the delete dialog: login success is not
        // dispatched and the screens stay open.
        if (result.user.status == "deleting") {
            AccountApi.instance.showDeleteDialog(this)
        } else {
            if (result.deviceGrantRequired) {
                ActivityNavigator.gotoDeviceGrant(this, result.deviceGrantTicket)
            } else if (result.realNameRequired) {
                // 实名认证
                ActivityNavigator.gotoRealName(this)
            } else {
                // Only this branch reports success and closes all account screens; device grant
                // and real-name first continue to their own screens.
                AccountApi.instance.dealLoginSuccess(result)
                finishAll()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Clears focus each time the screen resumes, so the layout shift happens only when the
        // user taps the field again.
        rlPwd.clearFocus()
    }

    override fun setCloseAndBackButtonState() {
        // Back also runs handleBackAction and then opens the main login screen, instead of just
        // closing this one.
        setupNavigationButtons(
            closeView = binding.ivClose,
            backView = binding.ivBack,
            onBackClick = {
                handleBackAction()
                ActivityNavigator.gotoMainLogin(this)
            }
        )
        finishAllWithViewClick(binding.viewOutside)

    }

}
