/*
 * Receives the results WeChat sends back to the app and turns them into login or share outcomes on
 * the Bus. onCreate and onNewIntent hand the incoming intent to the shared API from getWXApi,
 * which calls back onReq or onResp on this activity. onResp routes auth responses to
 * handleLoginResp and message-send responses to handleShareResp, then closes the activity. Both
 * handlers map the response errCode to a success, a user cancellation, a denial or an unknown
 * error.
 */
package com.privetec.sdk.weixin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.privetec.sdk.combo.model.account.WeiXinCredential
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.cause.UserCancelled
import com.privetec.sdk.combo.model.error.cause.operation.LoginError
import com.privetec.sdk.combo.model.error.cause.operation.ShareError
import com.privetec.sdk.combo.utils.loginSuccess
import com.privetec.sdk.combo.utils.loginFail
import com.privetec.sdk.combo.utils.shareFail
import com.privetec.sdk.combo.utils.shareSuccess
import com.privetec.sdk.core.bus.Bus
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class ComboWXEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * WeChat starts this activity to deliver a result, and handleIntent parses that intent and
     * calls onReq or onResp on this handler. If getWXApi yields null, nothing is dispatched.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val api = getWXApi(this)
        api?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest delivery when the activity is reused
        // instead of recreated.
        setIntent(intent)
        val api = getWXApi(this)
        api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        printLog("onReq called.")
    }

    /**
     * finish is reached on every path, so the activity closes after any response, including null
     * or unrecognised types, which are only logged.
     */
    override fun onResp(resp: BaseResp?) {
        //3.第三方程序主动发送消息至微信终端
        //4.微信终端返回第三方程序处理结果
        printLog("onResp called.$resp")
        
        // Auth responses are matched by class first and return early, so they are never also
        // treated as share results.
        if (resp is SendAuth.Resp) {
            handleLoginResp(resp)
            finish()
            return
        }

        if (resp != null) {
            if (resp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                handleShareResp(resp)
            } else {
                printLog("type:${resp.type} called.")
            }
        }
        finish()
    }

    /**
     * A successful response's auth code is wrapped in a WeiXinCredential. errCode -2 becomes a
     * user cancellation, -4 an authorization-denied LoginError, and anything else an unknown
     * LoginError carrying the raw code as text, e.g. -3 becomes "-3".
     */
    private fun handleLoginResp(resp: BaseResp) {
        val sendAuthResp = resp as SendAuth.Resp
        printLog("sendAuthResp.code = ${sendAuthResp.code} sendAuthResp.errCode = ${sendAuthResp.errCode}")
        val error = sendAuthResp.errCode
        when (error) {
            0 -> {
                val weiXinCredential = WeiXinCredential(sendAuthResp.code)
                Bus.loginSuccess(weiXinCredential)
            }
            -2 -> {
                Bus.loginFail(Errors.create(UserCancelled()))
            }
            -4 -> {
                loginFail(
                    LoginError(
                        LoginError.ErrorType.THIRD_PARTY_AUTHORIZATION_DENIED,
                        "weixin",
                        resp.errCode.toString()
                    )
                )
            }
            else -> {
                loginFail(
                    LoginError(
                        LoginError.ErrorType.UNKNOWN_ERROR,
                        "weixin",
                        resp.errCode.toString()
                    )
                )
            }
        }
    }

    /**
     * receiveShareResp is set before dispatch, so it records that a share reply arrived whatever
     * its result. The mapping mirrors login: 0 is success, -2 a cancellation, -4 a no-permission
     * ShareError and other codes unknown, with a null errStr passed as an empty string.
     */
    private fun handleShareResp(resp: BaseResp) {
        Weixin.receiveShareResp = true
        when (resp.errCode) {
            0 -> {
                Bus.shareSuccess()
            }
            -2 -> {
                Bus.shareFail(Errors.create(UserCancelled()))
            }
            -4 -> {
                shareFail(
                    ShareError(
                        ShareError.ErrorType.SHARE_NO_PERMISSION,
                        "weixin",
                        resp.errCode.toString(),
                        resp.errStr ?: ""
                    )
                )
            }
            else -> {
                shareFail(
                    ShareError(
                        ShareError.ErrorType.UNKNOWN_ERROR,
                        "weixin",
                        resp.errCode.toString(),
                        resp.errStr ?: ""
                    )
                )
            }
        }
    }
}
