/*
 * Runs the account login requests: it asks for a login OTP, logs in with an OTP or with a
 * password, and saves the account after a successful login. Each request method builds a parameter
 * map and passes it to the shared post helper. That helper sends a JSON POST and routes the result
 * to the caller's callback by HTTP status. Response bodies are parsed with Gson, and any failure
 * to parse yields null instead of an exception. The class keeps no state between calls.
 */
package com.privetec.sdk.seayooaccount.model

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.manager.ErrorTrackingManager
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.core.utils.toRequestBody
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.seayooaccount.entity.CreateLoginOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.mvp.ILoginMVP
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

class LoginModel : BaseModel(),ILoginMVP.Model {

    private fun getPrivetecAccountOtpProfile(): String {
        // Reads the OTP profile from global parameters, passing "default" as the fallback value.
        return GlobalParameters.getStringValue(
            "privetec_account_otp_profile",
            "default"
        )
    }

    override suspend fun getAction(
        mobile: String,
        callback: IResponseResultCallBack<CreateLoginOtpSuccessResult>,
    ) {
        val params = mapOf<String, Any>(
            "mobile" to mobile,
            "profile" to getPrivetecAccountOtpProfile()
        )
        // Sends the mobile number together with the profile, and the parsed
        // CreateLoginOtpSuccessResult reaches the callback.
        post(RequestUrl.getURL(RequestUrl.CREATE_LOGIN_OTP), params, callback)
    }


    override suspend fun login(
        mobile: String,
        otp: String,
        action: String,
        callback: IResponseResultCallBack<LoginSuccessResult>,
    ) {
        val params = mapOf<String, Any>(
            "mobile" to mobile,
            "otp" to otp,
            "action" to action
        )
        // The action string goes out unchanged next to the OTP, and this method does no checks on
        // it.
        post(RequestUrl.getURL(RequestUrl.LOGIN_WITH_OTP), params, callback)
    }

    /**
     * 密码登录
     * @param [username] 用户名
     * @param [password] 用户密码
     * @param [encrypted] 指示密码是否经过加密
     * @param [callback] IResponseResultCallBack<LoginSuccessResult>
     */
    override suspend fun loginWithPassword(
        username: String,
        password: String,
        encrypted: Boolean,
        callback: IResponseResultCallBack<LoginSuccessResult>,
    ) {
        val params = mapOf<String, Any>(
            "username" to username,
            "password" to password,
            "encrypted" to encrypted
        )
        // The password is sent as given and encrypted goes as a JSON boolean, so this method never
        // encrypts anything itself.
        post(RequestUrl.getURL(RequestUrl.LOGIN_WITH_PASSWORD), params, callback)
    }


    override suspend fun saveHistoryAccountData(result: LoginSuccessResult) {
        // The value that saveOrUpdate returns, not result.user itself, becomes the cached last
        // logged-in account.
        val account = HistoryAccountDB().saveOrUpdate(result.user)
        //更新最后一次登录的记录
        AccountApi.instance.cacheLastLoggedInAccount = account
    }

    /**
     * 发送 JSON POST 请求，按状态码回调成功或失败；网络异常时回调 net_error 并上报
     */
    private suspend inline fun <reified T> post(
        url: String,
        params: Map<String, Any>,
        callback: IResponseResultCallBack<T>,
    ) {
        try {
            // Only the parameter keys are logged, so values such as the password and OTP stay out
            // of the log.
            LogUtils.d({ "post" }, { "params: ${params.keys}" })
            val response = HttpProxy.apiService.postJson(
                url,
                params.toRequestBody(),
                HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            )
            val code = response.code()
            // Any code other than 200, including other 2xx codes, reads errorBody, and a missing
            // body gives null.
            val body = if (code != 200) {
                response.errorBody()?.string()
            } else {
                ComboClient.responseString(response)
            }
            val result = ResponseResult(code, body)
            // With status 200 the body is parsed as T. Any other code except 404 and 503 has its
            // body parsed as ErrorResponseResult, which is null when the body is empty or
            // unreadable.
            when (result.statusCode) {
                // An empty body or a failed parse both reach onSuccess as null.
                200 -> callback.onSuccess(result.data?.let { fromJson<T>(it) })
                // For 404 and 503 the body is ignored, and SERVICE_UNAVAILABLE is reported with
                // the real HTTP code.
                404, 503 -> {
                    val serviceUnavailable = ServerErrors.SERVICE_UNAVAILABLE
                    callback.onError(
                        result.statusCode,
                        ErrorResponseResult(serviceUnavailable.code, serviceUnavailable.msg)
                    )
                }
                else -> callback.onError(
                    result.statusCode,
                    result.data?.let { fromJson<ErrorResponseResult>(it) }
                )
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled coroutine is not reported as a network
            // error.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            val netError = ClientErrorCode.net_error
            callback.onError(netError.code, ErrorResponseResult(netError.msg, netError.msg))
            // The error is reported after the callback, carrying the URL and the exception.
            ErrorTrackingManager.captureException(Errors.create(NetWorkError(url, e)))
        }
    }

    private inline fun <reified T> fromJson(json: String): T? {
        return try {
            // Because T is reified, the TypeToken keeps the full generic type, so List<X> parses
            // into X elements.
            Gson().fromJson<T>(json, object : TypeToken<T>() {}.type)
        } catch (e: JsonParseException) {
            printStackTrace { e }
            // Both catch branches return null, so callers cannot tell malformed JSON apart from
            // other failures.
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
    }

}
