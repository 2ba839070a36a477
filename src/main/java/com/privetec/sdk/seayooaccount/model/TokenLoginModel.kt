/*
 * Checks a stored user id and token against the login-token verification endpoint and turns the
 * HTTP reply into callback events. autoLogin posts the two values as JSON, reads the body from the
 * error stream when the status is not 200, wraps code and body in a ResponseResult and branches on
 * its status. A success result or an error result parsed with Gson goes to the callback, and a
 * thrown exception becomes a client network error that is also reported to error tracking. The
 * history methods read and write a HistoryAccountDB, and saving also sets the last logged-in
 * account on the shared AccountApi instance.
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
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.HistoryAccount
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.mvp.ITokenLoginMVP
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

class TokenLoginModel : BaseModel(), ITokenLoginMVP.Model {
    override suspend fun autoLogin(
        userId: String?,
        token: String?,
        callback: IResponseResultCallBack<LoginSuccessResult>?
    ) {
        // Null entries are kept in the map rather than dropped before it is turned into the
        // request body.
        val paramsMap = mapOf<String, String?>(
            "user_id" to userId,
            "token" to token
        )
        val url = RequestUrl.getURL(RequestUrl.VERIFY_LOGIN_TOKEN)
        try {
            LogUtils.d({ "HttpProxy post" }, { "params: $paramsMap" })
            val response = HttpProxy.apiService.postJson(
                url,
                paramsMap.toRequestBody(),
                HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            )
            val code = response.code()
            // Non-200 responses carry their payload in the error body
            val body = if (code != 200) response.errorBody()?.string() else ComboClient.responseString(response)
            val responseResult = ResponseResult(code, body)
            // The branch uses the status and data held by ResponseResult rather than the raw
            // Retrofit response.
            when (responseResult.statusCode) {
                200 -> {
                    // If data is null or the JSON does not parse, onSuccess is still called, but
                    // with null, so callbacks must accept a null result.
                    val loginResult: LoginSuccessResult? = responseResult.data?.let { data ->
                        try {
                            Gson().fromJson<LoginSuccessResult>(data, object : TypeToken<LoginSuccessResult>() {}.type)
                        } catch (e: JsonParseException) {
                            printStackTrace { e }
                            null
                        } catch (e: Exception) {
                            printStackTrace { e }
                            null
                        }
                    }
                    callback?.onSuccess(loginResult)
                }
                // For 404 and 503 the body is ignored: the callback gets the HTTP status plus the
                // fixed SERVICE_UNAVAILABLE code and message.
                404, 503 -> {
                    val serviceUnavailable = ServerErrors.SERVICE_UNAVAILABLE
                    callback?.onError(
                        responseResult.statusCode,
                        ErrorResponseResult(serviceUnavailable.code, serviceUnavailable.msg)
                    )
                }
                else -> {
                    // Any other status, for example 401, is parsed as an ErrorResponseResult, and
                    // that result is null when there is no data or the parse fails.
                    val errorResult: ErrorResponseResult? = responseResult.data?.let { data ->
                        try {
                            Gson().fromJson<ErrorResponseResult>(data, object : TypeToken<ErrorResponseResult>() {}.type)
                        } catch (e: JsonParseException) {
                            printStackTrace { e }
                            null
                        } catch (e: Exception) {
                            printStackTrace { e }
                            null
                        }
                    }
                    callback?.onError(responseResult.statusCode, errorResult)
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled coroutine stops here and is not
            // reported as a network error; this catch has to come before the general Exception
            // catch.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            // This branch handles any other exception, including one thrown inside onSuccess or
            // onError. The net_error message fills both fields of the error result, and the
            // request URL goes along with the tracked exception.
            val netError = ClientErrorCode.net_error
            callback?.onError(netError.code, ErrorResponseResult(netError.msg, netError.msg))
            ErrorTrackingManager.captureException(Errors.create(NetWorkError(url, e)))
        }
    }

    override suspend fun getHistoryAccounts(): List<HistoryAccount>? {
        // Each call opens a new HistoryAccountDB, and the list may be null.
        return HistoryAccountDB().loadAll()
    }

    override suspend fun saveHistoryAccountData(result: LoginSuccessResult) {
        val historyAccountDB = HistoryAccountDB()
        val saveOrUpdate = historyAccountDB.saveOrUpdate(result.user)
        // The value that saveOrUpdate returns, not result.user itself, becomes the process-wide
        // cached last account.
        AccountApi.instance.cacheLastLoggedInAccount = saveOrUpdate
    }
}
