/*
 * Turns AccountApi's account callbacks into Bus events, building a PrivetecCredential from the
 * result user's id, token and mobile where one is needed.
 */
package com.privetec.sdk.seayooaccount

import com.privetec.sdk.combo.model.account.PrivetecCredential
import com.privetec.sdk.combo.utils.linkAccountSuccess
import com.privetec.sdk.combo.utils.loginCancel
import com.privetec.sdk.combo.utils.loginSuccess
import com.privetec.sdk.combo.utils.logoutSuccess
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.seayooaccount.entity.LinkSuccessResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.support.AccountApi

class PrivetecListener : AccountNotifyListener {
    override fun onLoginSuccess(result: LoginSuccessResult) {
        val credential =
            PrivetecCredential(result.user.userId, result.user.token, result.user.mobile);
        Bus.loginSuccess(credential);
    }

    /**
     * Logout and cancel carry no data and map one-to-one onto Bus events.
     */
    override fun onLogoutSuccess() {
        Bus.logoutSuccess();
    }

    override fun onLoginCancel() {
        Bus.loginCancel();
    }

    /**
     * Posts nothing unless both AccountApi.instance.linkSuccessResult and this result's
     * loginSuccessResult are non-null. When either is missing, the link success is dropped without
     * any other event or log.
     */
    override fun onLinkAccountSuccess(result: LinkSuccessResult) {
        val linkSuccessResult = AccountApi.instance.linkSuccessResult
        linkSuccessResult?.let { it ->
            result.loginSuccessResult?.let { r ->
                var cred = PrivetecCredential(r.user.userId, r.user.token, r.user.mobile);
                // The first credential is the logged-in Privetec user. The second comes from the
                // cached link result, not from this callback's argument.
                Bus.linkAccountSuccess(cred, it.credential);
            }
        }
    }
}
