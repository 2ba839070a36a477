/*
 * Submits a real-name check for the currently cached account, posting its user id and token with
 * the given name and identity card. The reply becomes onSuccess with a parsed AccountInfo or
 * onError with a status and error object. Status handling, parsing and the exception path follow
 * the same shape as QuickLoginModel.loginWithNvs. Nothing here stores the returned AccountInfo;
 * that is left to the callback.
 */
package com.privetec.sdk.seayooaccount.model

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.manager.ErrorTrackingManager
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.core.utils.toRequestBody
import com.privetec.sdk.seayooaccount.entity.AccountInfo
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.mvp.IRealNameMVP
import com.privetec.sdk.seayooaccount.network.HttpProxy
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.network.RequestUrl
import com.privetec.sdk.seayooaccount.network.ResponseResult
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.ClientErrorCode
import com.privetec.sdk.seayooaccount.support.ServerErrors
import com.privetec.sdk.seayooaccount.support.msg
import kotlin.coroutines.cancellation.CancellationException

class RealNameModel : BaseModel(), IRealNameMVP.Model {
    override suspend fun submit(
        realName: String,
        identityCard: String,
        callback: IResponseResultCallBack<AccountInfo>
    ) {
        // Runs before the try, so with no current account the !! throws a NullPointerException
        // straight to the caller and the callback is never called.
        val user = AccountApi.instance.cacheCurAccount!!
        // The encrypted flag is always false, and the name and card values go into the map as
        // passed in.
        val params = mapOf(
            "user_id" to user.user.userId,
            "token" to AccountApi.instance.cacheCurAccount!!.user.token,
            "real_name" to realName,
            "identity_card" to identityCard,
            "encrypted" to false
        )

        // Built outside the try so the catch below can attach it to the tracked NetWorkError.
        val url = RequestUrl.getURL(RequestUrl.AUTH_REAL_NAME)
        try {
            LogUtils.d({ "post" }, { "params = $params" })
            val response = HttpProxy.apiService.postJson(
                url,
                params.toRequestBody(),
                HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            )
            val code = response.code()
            // A non-200 reply is read from errorBody, which may be absent and then leaves body
            // null; a 200 reply goes through ComboClient.responseString.
            val body = if (code != 200) {
                response.errorBody()?.string()
            } else {
                ComboClient.responseString(response)
            }
            val responseResult = ResponseResult(code, body)
            when (responseResult.statusCode) {
                200 -> {
                    val data = responseResult.data
                    // Both catches turn a failed parse into null, so a 200 with missing or
                    // unreadable data still calls onSuccess(null).
                    val result: AccountInfo? = if (data != null) {
                        try {
                            Gson().fromJson<AccountInfo>(data, object : TypeToken<AccountInfo>() {}.type)
                        } catch (e: JsonParseException) {
                            printStackTrace { e }
                            null
                        } catch (e: Exception) {
                            printStackTrace { e }
                            null
                        }
                    } else {
                        null
                    }
                    callback.onSuccess(result)
                }
                // Not found and unavailable are both reported as service unavailable
                404, 503 -> {
                    val serviceUnavailable = ServerErrors.SERVICE_UNAVAILABLE
                    callback.onError(
                        responseResult.statusCode,
                        ErrorResponseResult(serviceUnavailable.code, serviceUnavailable.msg)
                    )
                }
                else -> {
                    val data = responseResult.data
                    // For example, a 400 with a JSON error body is parsed and passed with 400; if
                    // the data is null or fails to parse, the callback gets 400 and a null error.
                    val error: ErrorResponseResult? = if (data != null) {
                        try {
                            Gson().fromJson<ErrorResponseResult>(data, object : TypeToken<ErrorResponseResult>() {}.type)
                        } catch (e: JsonParseException) {
                            printStackTrace { e }
                            null
                        } catch (e: Exception) {
                            printStackTrace { e }
                            null
                        }
                    } else {
                        null
                    }
                    callback.onError(responseResult.statusCode, error)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception during the request or body read ends here. The callback gets net_error
            // instead of an HTTP status, and the failure is tracked with the URL.
            e.printStackTrace()
            val netError = ClientErrorCode.net_error
            callback.onError(netError.code, ErrorResponseResult(netError.msg, netError.msg))
            ErrorTrackingManager.captureException(Errors.create(NetWorkError(url, e)))
        }
    }
}
