/*
 * Runs the account login screen. initView wires up the phone, SMS-code and password inputs, the
 * agreement checkbox and the close, back and TapTap icons, and LoginPresenter sends its results
 * back through the ILoginMVP.View callbacks. initPresenter must run before initView, because
 * initView reads the lateinit presenter to check TapTap support. selectedLoginMethod decides what
 * doLoginWithAction sends: phone plus code, with the flag and action saved from a code request, or
 * account plus password. On success the result is cached in AccountApi, and the flow then goes to
 * a deletion dialog, device grant, real-name check, or a success notification and close.
 */
package com.privetec.sdk.seayooaccount.view

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.startWebContentActivity
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.manager.QuickLoginManager
import com.privetec.sdk.seayooaccount.mvp.ILoginMVP
import com.privetec.sdk.seayooaccount.presenter.LoginPresenter
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.setAction
import com.privetec.sdk.seayooaccount.utils.AndroidUtil
import com.privetec.sdk.seayooaccount.utils.HtmlUrlHelper
import com.privetec.sdk.seayooaccount.utils.isHideCloseButton
import com.privetec.sdk.seayooaccount.utils.isHideEula
import com.privetec.sdk.seayooaccount.utils.isHideLogo
import com.privetec.sdk.seayooaccount.widget.FragmentViewPropertyDelegate
import com.privetec.sdk.seayooaccount.widget.PrivetecCheckImageView
import com.privetec.sdk.seayooaccount.widget.PrivetecLoadingButton
import com.privetec.sdk.seayooaccount.widget.PrivetecPhoneEditRelativeLayout
import com.privetec.sdk.seayooaccount.widget.PrivetecPwdRelativeLayout
import com.privetec.sdk.seayooaccount.widget.PrivetecSelectLoginMethodLinearLayout
import com.privetec.sdk.seayooaccount.widget.PrivetecSmsRelativeLayout

/**
 * Shows the presenter's results on screen and passes user input into presenter calls.
 */
internal class PrivetecAccountLoginFragment : BaseFragment(), ILoginMVP.View {

    // 定义登录方式枚举
    enum class LoginMethod {
        OTP,        // 验证码登录
        PASSWORD    // 密码登录
    }

    private val sperlPhone: PrivetecPhoneEditRelativeLayout by FragmentViewPropertyDelegate()
    private val ivClose: ImageView by FragmentViewPropertyDelegate()
    private val ivBack: ImageView by FragmentViewPropertyDelegate()
    private val btnEnterGame: PrivetecLoadingButton by FragmentViewPropertyDelegate()
    private val ivProtocol: PrivetecCheckImageView by FragmentViewPropertyDelegate()
    private val tvProtocol: TextView by FragmentViewPropertyDelegate()
    private val rlProtocol: RelativeLayout by FragmentViewPropertyDelegate()
    private val rlOtherLogin: RelativeLayout by FragmentViewPropertyDelegate()
    private val ivTaptap: ImageView by FragmentViewPropertyDelegate()
    /**
     * Assigned only in initPresenter, so any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loginPresenter: LoginPresenter
    private val rlPwd: PrivetecPwdRelativeLayout by FragmentViewPropertyDelegate()
    private val ssrlSms: PrivetecSmsRelativeLayout by FragmentViewPropertyDelegate()
    private val llLogins: PrivetecSelectLoginMethodLinearLayout by FragmentViewPropertyDelegate()
    private val ivLogo: ImageView by FragmentViewPropertyDelegate()
    private val tvLogo: TextView by FragmentViewPropertyDelegate()

    // 当前操作的action，默认是登录
    private var curAction = "login"

    // 是否点击获取验证码的login
    private var clickGetSmsStatus = false

    /**
     * Changed only by the llLogins listener, so it stays OTP while password login is disabled and
     * llLogins is hidden.
     */
    private var selectedLoginMethod = LoginMethod.OTP

    /**
     * Reads the global flag on every access and does not cache it, so initView sees the value at
     * that moment.
     */
    private val privetecAccountDisablePasswordLogin: Boolean
        get() = GlobalParameters.getBooleanValue("privetec_account_disable_password_login")

    // 忘记密码页面地址
    private val forgetPasswordUrl
        get() = GlobalParameters.getStringValue("privetec_account_forgot_password_url")

    override fun initPresenter() {
        loginPresenter = LoginPresenter(this);
    }

    override fun initView() {
        //统一设置返回图标的显隐
        handleBackIconVisibility()

        // Exactly one of the image logo or the text logo is visible at a time.
        if (isHideLogo()) {
            ivLogo.visibility = View.GONE
            tvLogo.visibility = View.VISIBLE
        } else {
            ivLogo.visibility = View.VISIBLE
            tvLogo.visibility = View.GONE
        }

        // 是否显示登录方式选择
        llLogins.visibility = if (privetecAccountDisablePasswordLogin) View.GONE else View.VISIBLE

        // The button ignores quick repeat taps, then logs in with whichever method is selected.
        btnEnterGame.setLoadingListener(object : PrivetecLoadingButton.LoadingListener {
            override fun onLoadingClick(view: PrivetecLoadingButton) {
                if (UIUtils.isQuickDoubleClick())
                    return
                doLoginWithAction()
            }
        })
        ivClose.apply {
            visibility = if (isHideCloseButton()) View.GONE else View.VISIBLE
            setAction { doClose() }
        }
        rlProtocol.visibility = if (isHideEula()) View.GONE else View.VISIBLE

        // Tapping the SMS button requests a code after the same repeat-tap filter, and the
        // countdown finishing needs no action here.
        ssrlSms.setStartCountDownListener(object : PrivetecSmsRelativeLayout.StartCountDownListener {
            override fun onStartListener() {
                if (UIUtils.isQuickDoubleClick())
                    return
                getSmsCode()
            }

            override fun onFinishListener() {
            }
        })

        ivProtocol.setAction {
            ivProtocol.onClick();
        }
        // The fragment's context is null once detached; in that case the agreement text is left
        // unformatted.
        val context = context
        if (context != null) {
            HtmlUrlHelper.formatProtocolUrl(context, tvProtocol)
        }

        sperlPhone.setOnEditorActionListener(object :
            PrivetecPhoneEditRelativeLayout.OnEditorActionListener {
            override fun onEditorActionListener() {
                //隐藏键盘
                AndroidUtil.hideKeyBoard(this@PrivetecAccountLoginFragment.activity)
            }

            override fun afterTextChanged(text: Editable?) {
                // The code button is enabled only at exactly 11 characters, so 10 or 12 disable
                // it, and a null text compares null to 11 and gives false.
                var enable = text?.toString()?.length == 11

                ssrlSms.enableGetSmsCodeState(enable)
            }
        })
        ssrlSms.setOnEditorActionListener(object : PrivetecSmsRelativeLayout.OnEditorActionListener {
            override fun onEditorActionListener() {
                //隐藏键盘
                AndroidUtil.hideKeyBoard(activity)
                readyLoginWithAction()
            }

            // The IME action and a 6-character text change can both call this, so the 100 passed
            // to the repeat-click check stops them firing a second login close together.
            private fun readyLoginWithAction() {
                var code = ssrlSms.smsCode

                if (!code.isBlank() && code.length == 6) {

                    if (UIUtils.isQuickDoubleClick(100)) {
                        LogUtils.d({ object {}.javaClass.name }, { "readyLogin login" })
                        return
                    }
                    doLoginWithAction()
                }
            }

            override fun afterTextChanged(text: Editable?) {
                //输入框六位验证码输入完成后，自动点击登录，无需点击
                if (text?.toString()?.length == 6) {
                    readyLoginWithAction()
                }
            }
        })

        // 设置登录方式选择监听器
        llLogins.setOnLoginMethodSelectedListener(object : PrivetecSelectLoginMethodLinearLayout.OnLoginMethodSelectedListener {
            // Switching methods changes which input is visible and the phone hint, but clears none
            // of the fields already typed.
            override fun onOtpLoginSelected() {
                // 切换到验证码登录
                ssrlSms.visibility = View.VISIBLE
                rlPwd.visibility = View.GONE
                selectedLoginMethod = LoginMethod.OTP
                sperlPhone.setTextHint(getString(R.string.privetec_account_login_account_hint))
            }

            override fun onPasswordLoginSelected() {
                // 切换到密码登录
                ssrlSms.visibility = View.GONE
                rlPwd.visibility = View.VISIBLE
                selectedLoginMethod = LoginMethod.PASSWORD
                sperlPhone.setTextHint(getString(R.string.privetec_account_login_account_hint_for_login))
            }
        })

        // 设置忘记密码监听器
        rlPwd.setOnForgetPasswordListener(object : PrivetecPwdRelativeLayout.OnForgetPasswordListener {
            // Opens the configured forgot-password URL in a web page, and does nothing while the
            // fragment has no context.
            override fun onForgetPasswordClick() {
                // 跳转到忘记密码页面
                val context = this@PrivetecAccountLoginFragment.context
                if (context != null) {
                    context.startWebContentActivity(forgetPasswordUrl)
                }
            }
        })

        // 设置密码输入完成监听器
        rlPwd.setOnEditorActionListener(object : PrivetecPwdRelativeLayout.OnEditorActionListener {
            // Unlike the button and SMS paths, the password IME action logs in without a
            // repeat-click check.
            override fun onEditorActionListener() {
                //隐藏键盘
                AndroidUtil.hideKeyBoard(activity)
                doLoginWithAction()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        //支持TapTap登录时显示其他登录方式入口
        if (loginPresenter.supportTapLogin()) {
            rlOtherLogin.visibility = View.VISIBLE
            ivTaptap.setAction {
                doTapLogin()
            }
        } else {
            rlOtherLogin.visibility = View.GONE
        }

    }

    /**
     * 处理返回按钮的显示和隐藏
     * 优先级：arguments参数 > 是否是根页面 > 默认显示
     */
    private fun handleBackIconVisibility() {
        // Any arguments bundle decides the outcome, even one without back_hide, which then
        // defaults to shown; INVISIBLE keeps the icon's layout space.
        val args = arguments

        when {
            // 优先级1: 存在arguments时按back_hide参数决定
            args != null -> {
                val shouldHide = args.getBoolean("back_hide", false)
                if (shouldHide) {
                    // 隐藏返回按钮，但保留占位空间
                    ivBack.visibility = View.INVISIBLE
                } else {
                    // 显示返回按钮
                    showBackIcon()
                }
            }

            // 优先级2: 如果是根页面（栈底），隐藏返回按钮
            isRootFragment -> {
                ivBack.visibility = View.INVISIBLE
            }

            // 优先级3: 默认显示返回按钮
            else -> {
                showBackIcon()
            }
        }
    }

    /**
     * 进入TapTap的登录流程
     */
    private fun doTapLogin() {
        loginPresenter?.doTaptapLogin();
    }

    /**
     * The back action is attached only when the icon is shown, so a hidden icon has no click
     * handler.
     */
    private fun showBackIcon() {
        ivBack.apply {
            visibility = View.VISIBLE
            setAction { goBack() }
        }
    }

    /**
     * The flag is set before the request and is never reset in this class, so every later OTP
     * login passes true.
     */
    private fun getSmsCode() {
        clickGetSmsStatus = true
        loginPresenter.doAction(sperlPhone.getTextContent())
    }

    /**
     * OTP login sends the phone, the code, the code-request flag and curAction; password login
     * sends the account, the password and a fixed false.
     */
    private fun doLoginWithAction() {
        //隐藏键盘
        AndroidUtil.hideKeyBoard(activity)
        when (selectedLoginMethod) {
            LoginMethod.OTP -> {
                // OTP 登录
                // 从 sperlPhone 获取手机号
                // 从 ssrlSms 获取验证码
                loginPresenter.doLogin(clickGetSmsStatus, sperlPhone.getTextContent(), ssrlSms.smsCode, curAction);
            }
            LoginMethod.PASSWORD -> {
                // 密码登录
                // 从 sperlPhone 获取账号
                // 从 rlPwd 获取密码
                val password = rlPwd.getPassword()
                loginPresenter.doLoginWithPassword(
                    sperlPhone.getTextContent(),
                    password,
                    false
                )
            }
        }
    }

    /**
     * If quick pre-login succeeded, the quick-login screen opens and this screen closes; otherwise
     * it goes to the token-login destination.
     */
    private fun goBack() {
        val activity = activity ?: return
        val predict = QuickLoginManager.isPreLoginSuccess()
        if (predict) {
            QuickLoginManager.login(activity, QuickLoginManager.isHideBackView())
            finishAndExit()
        } else {
            navigateTo("token_login_action")
        }
    }


    /**
     * The listener is told of the cancel before the screen closes, and the call is skipped when no
     * listener is registered.
     */
    private fun doClose() {
        val accountNotifyListener = AccountApi.instance.accountNotifyListener
        accountNotifyListener?.onLoginCancel()
        finishAndExit()
    }

    /**
     * Toggles only the phone and SMS inputs; the password input keeps its state during loading.
     */
    private fun updateInputEditStatus(enable: Boolean = true) {
        sperlPhone.setEditEnabled(enable)
        ssrlSms.isEnableView(enable)
    }

    private fun openRealNameView() {
        navigateTo("realname_action")
    }

    /**
     * The ticket is passed to the device-grant destination under the device_grant_ticket key.
     */
    private fun openDeviceGrant(deviceGrantTicket: String) {
        val args = Bundle()
        args.putString("device_grant_ticket", deviceGrantTicket)
        navigateTo("grant_device_action", args)
    }

    /**
     * Saves the action the presenter returns, replacing the default login, so the next OTP login
     * sends it, then starts the resend countdown and shows the keyboard.
     */
    override fun onActionSuccess(action: String) {
        showToast(getString(R.string.privetec_account_login_get_sms_success_tip))
        ssrlSms.startCountDown()
        AndroidUtil.showKeyBoard(activity)
        curAction = action
    }

    /**
     * Re-enables the phone field so the user can correct the number and ask for a code again.
     */
    override fun onActionFailure(code: Int, msg: String) {
        showToast(msg)
        sperlPhone.enableViewState(true)
    }

    /**
     * The result is cached before branching, so later screens and the success notification read
     * the same account. Unlike password login, this path has no device-grant step, and auto-login
     * is enabled before the real-name check.
     */
    override fun onLoginWithOptSuccess(result: LoginSuccessResult) {
        AccountApi.instance.cacheCurAccount = result
        //判断当前用户的状态是不是删除流程中，如果在删除流程中，则弹出删除提示
        if (result.user.status == "deleting") {
            finishAndExit()
            AccountApi.instance.showDeleteDialog()
        } else {
            updateAutoLoginValue(true)
            if (result.realNameRequired) {
                openRealNameView()
            } else {
                val curAccount = AccountApi.instance.cacheCurAccount
                if (curAccount != null) {
                    AccountApi.instance.accountNotifyListener
                        ?.onLoginSuccess(curAccount)
                }
                finishAndExit()
            }
        }

    }

    /**
     * The failure is logged with its code, but the user sees only the message text.
     */
    override fun onLoginFailure(code: Int, msg: String) {
        LogUtils.d({ TAG }) {
            return@d "onLoginFailure::code:$code,msg:$msg"
        }
        showToast(msg);
    }

    /**
     * Locks the inputs while the button shows loading, so input cannot change during the request.
     */
    override fun showLoginLoading() {
        updateInputEditStatus(false)
        btnEnterGame.setLoadingStart()
    }

    override fun stopLoginLoading() {
        updateInputEditStatus(true)
        btnEnterGame.setLoadingCompleted()
    }

    /**
     * Returns true when the agreement is unchecked, shaking its row as a hint. A hidden row always
     * returns false, so a hidden agreement never blocks login.
     */
    override fun isUnCheckProtocol(): Boolean {
        if (rlProtocol.visibility == View.GONE) {
            return false
        }
        val check = ivProtocol.isCheck();
        if (!check) {
            shack()
        }
        return !check
    }

    override fun onTapTapLoginFinish() {
        finishAndExit()
    }

    /**
     * Checks run in order: deletion, then device grant, then real name, then success. A null grant
     * ticket is sent as an empty string, and the device-grant path does not enable auto-login.
     */
    override fun onLoginWithPasswordSuccess(result: LoginSuccessResult) {
        AccountApi.instance.cacheCurAccount = result
        //判断当前用户的状态是不是删除流程中，如果在删除流程中，则弹出删除提示
        if (result.user.status == "deleting") {
            finishAndExit()
            AccountApi.instance.showDeleteDialog()
        } else {
            //判断是否需要设备授权
            if (result.deviceGrantRequired) {
                openDeviceGrant(result.deviceGrantTicket ?: "")
            } else {
                //判定是否需要实名认证
                if (result.realNameRequired) {
                    updateAutoLoginValue(true)
                    openRealNameView()
                } else {
                    updateAutoLoginValue(true)
                    val curAccount = AccountApi.instance.cacheCurAccount
                    if (curAccount != null) { // 防止空指针
                        //通知当前的用户已经登录完成
                        AccountApi.instance.accountNotifyListener?.onLoginSuccess(curAccount)
                    }
                    finishAndExit()
                }
            }
        }
    }

    override fun showProcessLoading() {
        showProcessingDialog()
    }

    override fun stopProcessLoading() {
        dismissProcessingDialog()
    }

    /**
     * Plays the shake animation on the whole agreement row, not just on the checkbox.
     */
    private fun shack() {
        val animationSet = AnimationUtils.loadAnimation(context, R.anim.privetec_account_shake)
        rlProtocol.startAnimation(animationSet)
    }

    /**
     * The SMS widget's onDestroy runs after the fragment's own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        ssrlSms.onDestroy()
    }
}
