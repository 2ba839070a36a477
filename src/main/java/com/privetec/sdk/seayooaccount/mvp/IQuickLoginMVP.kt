/*
 * Sets out the contract for a quick login that sends a provider name and a Credential to
 * loginWithNvs. The model reports the result through a callback and stores the account in history,
 * and the view gets success or a failure code with a message.
 */
package com.privetec.sdk.seayooaccount.mvp

import com.privetec.sdk.seayooaccount.entity.Credential
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack

interface IQuickLoginMVP {
    interface View : IView {
        fun onQuickLoginFailure(code: Int, msg: String)
        fun onQuickLoginSuccess(result: LoginSuccessResult)
    }

    interface Presenter {

        fun loginWithNvs(provider: String, credential: Credential)
    }

    interface Model {
        suspend fun loginWithNvs(provider: String, credential: Credential, callback: IResponseResultCallBack<LoginSuccessResult>)
        suspend fun saveHistoryAccountData(result: LoginSuccessResult)
    }
}
