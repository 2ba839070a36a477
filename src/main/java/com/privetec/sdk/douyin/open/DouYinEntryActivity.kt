/*
 * Receives the result the Douyin share API sends back to the app. It turns the response code into
 * a share success, cancellation or failure event on the Bus, then closes itself. It also sets
 * DouyinOpen.receiveShareResp so that DouyinOpen.onResume does not report the same share a second
 * time.
 */
package com.privetec.sdk.douyin.open

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.aweme.share.Share
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.cause.UserCancelled
import com.privetec.sdk.combo.model.error.cause.operation.ShareError
import com.privetec.sdk.combo.utils.shareFail
import com.privetec.sdk.combo.utils.shareSuccess
import com.privetec.sdk.core.bus.Bus
import v2.ShareResp

class DouYinEntryActivity : AppCompatActivity(), IApiEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDouyin(this)
        // initDouyin must run first so that douYinOpenApi exists. If the client is still null, the
        // intent is not handled and the activity stays open.
        douYinOpenApi?.handleIntent(intent, this)
    }

    override fun onErrorIntent(intent: Intent) {
        printLog("onErrorIntent call")
    }

    override fun onReq(req: BaseReq) {
        printLog("onReq call")
    }

    override fun onResp(resp: BaseResp) {
        // Share.Response is judged by its subErrorCode and ShareResp by its errorCode. Any other
        // response type reports nothing, but the activity still finishes.
        if (resp is Share.Response) {
            printLog("errorCode=${resp.errorCode} subErrorCode=${resp.subErrorCode} errorMsg=${resp.errorMsg}")
            dealRespCode(resp.subErrorCode, resp.errorMsg)
        } else if (resp is ShareResp) {
            printLog("errorCode=${resp.errorCode} errorMsg=${resp.errorMsg}")
            dealRespCode(resp.errorCode, resp.errorMsg)
        }
        finish()
    }

    private fun dealRespCode(code: Int, errorMsg: String) {
        // The flag is set before dispatching, so every response handled here, whatever its code,
        // turns off the onResume fallback.
        DouyinOpen.receiveShareResp = true
        when (code) {
            0, 20000 -> {
                Bus.shareSuccess()
            }
            -2, 20013, 20004 -> {
                // Cancellation goes straight to Bus.shareFail, while the other failures go through
                // shareFail, which converts the ShareError first.
                Bus.shareFail(Errors.create(UserCancelled()))
            }
            -4, 20003 -> {
                shareFail(
                    ShareError(
                        ShareError.ErrorType.SHARE_NO_PERMISSION,
                        "douyin_open", message = errorMsg
                    )
                )
            }
            else -> {
                shareFail(
                    ShareError(
                        ShareError.ErrorType.UNKNOWN_ERROR,
                        "douyin_open", message = errorMsg
                    )
                )
            }
        }
    }

}
