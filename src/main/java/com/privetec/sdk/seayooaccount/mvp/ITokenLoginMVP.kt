/*
 * Sets out the contract for logging in again with a saved user id and token, with the history list
 * loaded from the model. The presenter takes non-null values, while the model's autoLogin accepts
 * nulls and a null callback.
 */
package com.privetec.sdk.seayooaccount.mvp

import com.privetec.sdk.seayooaccount.entity.HistoryAccount
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack

interface ITokenLoginMVP {
    interface View : IView {
        fun onLoginFailure(code: Int, msg: String)
        fun onLoginSuccess(result: LoginSuccessResult)
        fun showProcessLoading()
        fun stopProcessLoading()
    }

    interface Presenter {
        /**
         * The only suspend presenter member, so it must be called from a coroutine; the list may
         * be null.
         */
        suspend fun getHistoryAccounts(): List<HistoryAccount>?
        fun doTokenLogin(userId: String, token: String, isAuto: Boolean)
    }

    interface Model {
        suspend fun autoLogin(
            userId: String?,
            token: String?,
            callback: IResponseResultCallBack<LoginSuccessResult>?
        )
        /**
         * The model returns the stored list as is, and it may be null.
         */
        suspend fun getHistoryAccounts(): List<HistoryAccount>?
        suspend fun saveHistoryAccountData(result: LoginSuccessResult)
    }
}
