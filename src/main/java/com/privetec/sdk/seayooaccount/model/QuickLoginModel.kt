/*
 * Posts a provider name and its credential to the login URL and turns the HTTP reply into a
 * callback call: onSuccess with a parsed LoginSuccessResult for status 200, or onError with the
 * status and an error object otherwise. saveHistoryAccountData is a separate step that needs a
 * non-null result, so a caller holding the nullable success value must check it first.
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
import com.privetec.sdk.seayooaccount.entity.Credential
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.mvp.IQuickLoginMVP
import com.privetec.sdk.seayooaccount.network.HttpProxy
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.network.RequestUrl
import com.privetec.sdk.seayooaccount.network.ResponseResult
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.ClientErrorCode
import com.privetec.sdk.seayooaccount.support.ServerErrors
import com.privetec.sdk.seayooaccount.support.msg
import com.privetec.sdk.seayooaccount.utils.HistoryAccountDB
import kotlin.coroutines.cancellation.CancellationException

/**
 * Login with a provider credential. Every handled outcome reaches the callback, including a
 * request that throws. Nothing thrown inside the try but a cancellation escapes to the caller.
 */
class QuickLoginModel : BaseModel(), IQuickLoginMVP.Model {

    override suspend fun loginWithNvs(
        provider: String,
        credential: Credential,
        callback: IResponseResultCallBack<LoginSuccessResult>
    ) {
        val param = mapOf(
            "provider" to provider,
            "credential" to credential,
        )
        // Resolved before the try so the catch block can attach this URL to the tracked
        // NetWorkError; an exception from getURL itself is not caught here.
        val url = RequestUrl.getURL(RequestUrl.LOGIN_WITH_NVS)
        try {
            LogUtils.d({ "post" }, { "provider = $provider" })
            val response = HttpProxy.apiService.postJson(
                url,
                param.toRequestBody(),
                HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            )
            val code = response.code()
            // A non-200 reply is read from errorBody, which may be absent and then leaves body
            // null; a 200 reply is read through ComboClient.responseString.
            val body = if (code != 200) {
                response.errorBody()?.string()
            } else {
                ComboClient.responseString(response)
            }
            val responseResult = ResponseResult(code, body)
            when (responseResult.statusCode) {
                200 -> {
                    val data = responseResult.data
                    // A missing or unparsable payload gives null rather than an error, so a 200
                    // whose data fails Gson parsing still calls onSuccess(null).
                    val result: LoginSuccessResult? = if (data != null) {
                        try {
                            Gson().fromJson<LoginSuccessResult>(data, object : TypeToken<LoginSuccessResult>() {}.type)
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
                    // For any other status, such as 401, the payload is parsed as
                    // ErrorResponseResult; with no data or a failed parse the callback gets the
                    // status and a null error.
                    val data = responseResult.data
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
            e.printStackTrace()
            val netError = ClientErrorCode.net_error
            // The callback is notified with the client net_error code rather than an HTTP status,
            // before the exception is handed to ErrorTrackingManager.
            callback.onError(netError.code, ErrorResponseResult(netError.msg, netError.msg))
            ErrorTrackingManager.captureException(Errors.create(NetWorkError(url, e)))
        }
    }

    override suspend fun saveHistoryAccountData(result: LoginSuccessResult) {
        // A new HistoryAccountDB is made on each call; saveOrUpdate stores result.user and returns
        // the record that becomes the cached last logged-in account.
        val historyAccountDB = HistoryAccountDB()
        val lastInfo = historyAccountDB.saveOrUpdate(result.user)
        AccountApi.instance.cacheLastLoggedInAccount = lastInfo
    }
}
