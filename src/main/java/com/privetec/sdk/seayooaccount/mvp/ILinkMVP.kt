/*
 * Sets out the view, presenter and model roles for a mobile-number flow: first request an action
 * for the number, then log in with the number, an OTP and that action. Unlike ILoginMVP, every
 * parameter and callback here is nullable, so implementations must handle null input.
 */
package com.privetec.sdk.seayooaccount.mvp

import com.privetec.sdk.seayooaccount.entity.CreateLoginOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack

interface ILinkMVP {
    interface View : IView {
        fun onActionFailure(code: Int, msg: String)
        fun onActionSuccess(action: String?)
        fun onLoginFailure(code: Int, msg: String)
        fun onLoginWithOptSuccess(result: LoginSuccessResult?)
        fun showProcessLoading()
        fun stopProcessLoading()
    }

    interface Presenter {
        fun doAction(mobile: String?)
        /**
         * The action argument is the kind of string that onActionSuccess delivers to the view, and
         * it may be null.
         */
        fun doLogin(click: Boolean, mobile: String?, otp: String?, action: String?)
    }

    interface Model {
        suspend fun getAction(
            mobile: String?,
            callback: IResponseResultCallBack<CreateLoginOtpSuccessResult>?
        )

        suspend fun login(
            mobile: String?,
            otp: String?,
            action: String?,
            callback: IResponseResultCallBack<LoginSuccessResult>?
        )
    }
}
