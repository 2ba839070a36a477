package com.privetec.sdk.seayooaccount

import com.privetec.sdk.seayooaccount.entity.LinkSuccessResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult

/**
 * Callbacks for account results; PrivetecListener forwards each one to the Bus.
 */
interface AccountNotifyListener {
    fun onLoginSuccess(loginInfo: LoginSuccessResult)
    fun onLogoutSuccess()
    fun onLoginCancel()
    fun onLinkAccountSuccess(result: LinkSuccessResult)
}
