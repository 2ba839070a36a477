/*
 * Sets out the contract for submitting a name and a number for identity verification. On success
 * the model returns an AccountInfo through the callback.
 */
package com.privetec.sdk.seayooaccount.mvp

import com.privetec.sdk.seayooaccount.entity.AccountInfo
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack

interface IRealNameMVP {
    interface View : IView {
        fun onRealNameFailure(code: Int, msg: String)
        fun onRealNameSuccess(result: AccountInfo)
    }

    interface Presenter {
        fun doSubmit(name: String, number: String)
    }

    interface Model {
        suspend fun submit(
            name: String,
            number: String,
            callback: IResponseResultCallBack<AccountInfo>
        )
    }
}
