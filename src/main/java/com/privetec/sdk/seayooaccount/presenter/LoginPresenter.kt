/*
 * Checks login input from a view, sends it to a model's network calls and reports the outcome back
 * to the view. Each entry point follows the same order: field checks that show a toast and return
 * at the first failure, then the view's protocol check, then a connectivity check, and finally a
 * loading indicator and a main-dispatcher coroutine that calls the model with a callback.
 * Callbacks stop the loading indicator and pass either the result or a status code and message to
 * the view. doAction hands the returned action string to the view, and doLogin refuses a blank
 * action.
 */
package com.privetec.sdk.seayooaccount.presenter

import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.model.account.IdP
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.NetworkUtils
import com.privetec.sdk.seayooaccount.entity.CreateLoginOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.model.LoginModel
import com.privetec.sdk.seayooaccount.mvp.ILoginMVP
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.support.ClientErrorCode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LoginPresenter(
    val loginView: ILoginMVP.View
) : ILoginMVP.Presenter {
    /**
     * One model instance is shared by every request this presenter starts.
     */
    private val loginModel = LoginModel()
    override fun doAction(mobile: String) {
        if (mobile.isBlank()) {
            loginView.showToast(ClientErrorCode.invalid_mobile.msg)
            return
        }

        // The length must be exactly 11 here, while the other login paths only require at least
        // 11, so a 12-character number fails here but passes in doLogin.
        if (mobile.length != 11) {
            loginView.showToast(ClientErrorCode.invalid_mobile_correct.msg)
            return
        }

        // The !! throws a NullPointerException if the provider holds no context.
        if (!NetworkUtils.isConnected(ApplicationContextProvider.autoContext!!)) {
            loginView.showToast(ClientErrorCode.net_error.msg)
            return
        }

        loginView.showProcessLoading()
        // A new scope is created for each call and not kept, so this class never cancels the
        // request.
        CoroutineScope(Dispatchers.Main).launch {
            loginModel.getAction(mobile, object :
                IResponseResultCallBack<CreateLoginOtpSuccessResult?> {
                override fun onSuccess(result: CreateLoginOtpSuccessResult?) {
                    // A null result skips onActionSuccess, but the loading indicator is still
                    // stopped.
                    result?.let {
                        loginView.onActionSuccess(it.action)
                    }
                    loginView.stopProcessLoading()
                }

                override fun onError(statusCode: Int, error: ErrorResponseResult?) {
                    // A missing error body or message is passed to the view as an empty string.
                    loginView.onActionFailure(statusCode, error?.message?:"")
                    loginView.stopProcessLoading()
                }
            })
        }
    }

    override fun doLogin(click: Boolean, mobile: String, otp: String, action: String) {
        if (mobile.isBlank()) {
            loginView.showToast(ClientErrorCode.invalid_mobile.msg)
            return
        }
        if (mobile.length < 11) {
            loginView.showToast(ClientErrorCode.invalid_mobile_correct.msg)
            return
        }
        // The click flag must be true before the code itself is checked.
        if (!click) {
            loginView.showToast(ClientErrorCode.invalid_sms_click.msg)
            return
        }
        if (otp.isBlank()) {
            loginView.showToast(ClientErrorCode.invalid_sms_codeClient.msg)
            return
        }
        // The code must have at least 6 characters: "12345" is rejected and "1234567" passes.
        if (otp.length < 6) {
            loginView.showToast(ClientErrorCode.invalid_sms_code_6Client.msg)
            return
        }
        if (action.isBlank()) {
            loginView.showToast(ClientErrorCode.invalid_action.msg)
            return
        }

        // Returns without a toast, so any message for an unchecked protocol is left to the view.
        if (loginView.isUnCheckProtocol()) return

        if (!NetworkUtils.isConnected(ApplicationContextProvider.autoContext!!)) {
            loginView.showToast(ClientErrorCode.net_error.msg)
            return
        }

        loginView.showLoginLoading()
        CoroutineScope(Dispatchers.Main).launch {
            loginModel.login(mobile, otp, action, object :
                IResponseResultCallBack<LoginSuccessResult?> {
                override fun onSuccess(result: LoginSuccessResult?) {
                    loginView.stopLoginLoading()
                    result?.let {
                        // The save runs on the IO dispatcher and is not awaited, so
                        // onLoginWithOptSuccess can run before the history entry is stored.
                        CoroutineScope(Dispatchers.IO).launch {
                            loginModel.saveHistoryAccountData(it)
                        }
                        loginView.onLoginWithOptSuccess(it)
                    }
                }

                override fun onError(statusCode: Int, error: ErrorResponseResult?) {
                    loginView.stopLoginLoading()
                    loginView.onLoginFailure(statusCode, error?.message?:"")
                }
            })
        }
    }

    /**
     * This path skips the field and network checks and calls onTapTapLoginFinish as soon as
     * IdPManager.login returns.
     */
    override fun doTaptapLogin() {
        if (loginView.isUnCheckProtocol()) {
            return
        }
        IdPManager.login(IdP.TAPTAP)
        loginView.onTapTapLoginFinish()
    }

    /**
     * Login is offered unless IdPManager reports it as disabled.
     */
    override fun supportTapLogin(): Boolean {
        return !IdPManager.disableLogin(IdP.TAPTAP)
    }

    /**
     * The username is checked like a mobile number and gets the same toasts.
     */
    override fun doLoginWithPassword(username: String, password: String, encrypted: Boolean) {
        if (username.isBlank()) {
            loginView.showToast(ClientErrorCode.invalid_mobile.msg)
            return
        }
        if (username.length < 11) {
            loginView.showToast(ClientErrorCode.invalid_mobile_correct.msg)
            return
        }
        if (password.isBlank()) {
            loginView.showToast(ClientErrorCode.invalid_pwd.msg)
            return
        }
        // The password must have at least 8 characters.
        if (password.length < 8) {
            loginView.showToast(ClientErrorCode.invalid_pwd_correct.msg)
            return
        }
        if (loginView.isUnCheckProtocol()) {
            return
        }
        if (!NetworkUtils.isConnected(ApplicationContextProvider.autoContext!!)) {
            loginView.showToast(ClientErrorCode.net_error.msg)
            return
        }

        loginView.showLoginLoading()

        CoroutineScope(Dispatchers.Main).launch {
            loginModel.loginWithPassword(username, password, encrypted, object :
                IResponseResultCallBack<LoginSuccessResult?> {
                override fun onSuccess(result: LoginSuccessResult?) {
                    loginView.stopLoginLoading()
                    result?.let {
                        CoroutineScope(Dispatchers.IO).launch {
                            // Unlike doLogin, this path stores history only when the returned
                            // token is non-empty, but the view is notified in both cases.
                            if (it.user.token.isNotEmpty()) {
                                loginModel.saveHistoryAccountData(it)
                            }
                        }
                        loginView.onLoginWithPasswordSuccess(it)
                    }
                }

                override fun onError(statusCode: Int, error: ErrorResponseResult?) {
                    loginView.stopLoginLoading()
                    loginView.onLoginFailure(statusCode, error?.message?:"")
                }
            })
        }
    }


}
