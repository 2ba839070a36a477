/*
 * Sets out the view, presenter and model roles for the main login screen, which has three routes:
 * mobile number with OTP, username with password, and TapTap. The OTP route runs in two steps,
 * getAction and then login. Password and OTP success are reported through separate view methods,
 * and the model also keeps history accounts after a login.
 */
package com.privetec.sdk.seayooaccount.mvp

import com.privetec.sdk.seayooaccount.entity.CreateLoginOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack

interface ILoginMVP {
    interface View : IView {
        /**
         * The view exposes this flag so the presenter can check the protocol checkbox state before
         * acting.
         */
        fun isUnCheckProtocol(): Boolean
        fun onActionFailure(code: Int, msg: String)
        fun onActionSuccess(action: String)
        fun onLoginFailure(code: Int, msg: String)
        fun onLoginWithOptSuccess(result: LoginSuccessResult)
        fun onLoginWithPasswordSuccess(result: LoginSuccessResult)
        fun onTapTapLoginFinish()
        fun showProcessLoading()
        fun stopProcessLoading()
    }

    interface Presenter {
        fun doAction(mobile: String)
        fun doLogin(click: Boolean, mobile: String, otp: String, action: String)
        /**
         * The encrypted flag goes to the model's loginWithPassword unchanged.
         */
        fun doLoginWithPassword(username: String, password: String, encrypted: Boolean)
        fun doTaptapLogin()
        /**
         * The view can call this to decide whether to offer the TapTap route.
         */
        fun supportTapLogin(): Boolean
    }

    interface Model {
        suspend fun getAction(
            mobile: String,
            callback: IResponseResultCallBack<CreateLoginOtpSuccessResult>
        )

        suspend fun login(
            mobile: String,
            otp: String,
            action: String,
            callback: IResponseResultCallBack<LoginSuccessResult>
        )

        suspend fun loginWithPassword(
            username: String,
            password: String,
            encrypted: Boolean,
            callback: IResponseResultCallBack<LoginSuccessResult>
        )

        suspend fun saveHistoryAccountData(result: LoginSuccessResult)
    }
}
