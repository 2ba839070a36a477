/*
 * Singleton entry point for account operations: login options, captcha, password, OTP and NVS
 * login, token verification, real-name checks and device grants. Most methods start a new
 * coroutine on the main dispatcher and hand the caller's callback straight to AccountClient, so
 * results arrive only through IResponseResultCallBack. Past accounts are read from and written to
 * HistoryAccountDB on the IO dispatcher, and a save also updates
 * AccountApi.instance.cacheLastLoggedInAccount. grantDeviceWithOtp builds its request inline: it
 * posts JSON through HttpProxy, wraps the status code and body in a ResponseResult, and parses
 * that with Gson into either onSuccess or onError.
 */
package com.privetec.sdk.seayooaccount.support

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.toJson
import com.privetec.sdk.core.utils.toRequestBody
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.AccountInfo
import com.privetec.sdk.seayooaccount.entity.CreateCaptchaResult
import com.privetec.sdk.seayooaccount.entity.CreateDeviceGrantOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.CreateLoginOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.Credential
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.GrantDeviceWithOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.HistoryAccount
import com.privetec.sdk.seayooaccount.entity.LoginOptionsResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.network.AccountClient
import com.privetec.sdk.seayooaccount.network.HttpProxy
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.network.RequestUrl
import com.privetec.sdk.seayooaccount.network.ResponseResult
import com.privetec.sdk.seayooaccount.utils.HistoryAccountDB

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object AccountManager {

    /**
     * Passes "default" as the fallback value to GlobalParameters; in this object only
     * createLoginOtp reads it.
     */
    private fun getPrivetecAccountOtpProfile(): String {
        return GlobalParameters.getStringValue("privetec_account_otp_profile", "default")
    }

    fun getLoginOptions(
        account: String,
        callback: IResponseResultCallBack<LoginOptionsResult>
    ) {
        // Each call builds a fresh scope that nothing keeps or cancels, so the request is not tied
        // to any caller lifecycle; the other forwarding methods follow the same pattern.
        CoroutineScope(Dispatchers.Main).launch {
            AccountClient.getLoginOptions(account, callback)
        }
    }

    fun createCaptcha(
        account: String,
        action: String,
        callback: IResponseResultCallBack<CreateCaptchaResult>
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            AccountClient.createCaptcha(account, action, callback)
        }
    }

    fun loginWithPassword(
        username: String,
        password: String,
        encrypted: Boolean,
        captchaId: String,
        captchaResult: String?,
        callback: IResponseResultCallBack<LoginSuccessResult>
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            AccountClient.loginWithPassword(
                username, password, encrypted,
                captchaId, captchaResult, callback
            )
        }
    }

    fun createLoginOtp(
        mobile: String,
        captchaId: String,
        captchaResult: String?,
        callback: IResponseResultCallBack<CreateLoginOtpSuccessResult>
    ) {
        // The profile is read when the call is made, so a change in GlobalParameters affects the
        // next OTP request without any restart.
        CoroutineScope(Dispatchers.Main).launch {
            AccountClient.createLoginOtp(
                mobile, getPrivetecAccountOtpProfile(), captchaId,
                captchaResult, callback
            )
        }
    }

    fun loginWithOtp(
        mobile: String,
        otp: String,
        action: String,
        callback: IResponseResultCallBack<LoginSuccessResult>
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            AccountClient.loginWithOtp(mobile, otp, action, callback)
        }
    }

    fun loginWithNvs(
        provider: String,
        credential: Credential,
        callback: IResponseResultCallBack<LoginSuccessResult>
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            AccountClient.loginWithNvs(provider, credential, callback)
        }
    }

    fun autoLogin(
        userId: String,
        token: String,
        callback: IResponseResultCallBack<LoginSuccessResult>
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // Reuses a stored userId and token by asking the server to verify the token; success
            // comes back as the same LoginSuccessResult type that a fresh login returns.
            AccountClient.verifyLoginToken(userId, token, callback)
        }
    }

    /**
     * runBlocking holds the calling thread until the database read finishes, and a null from
     * loadAll becomes an empty list, so callers never receive null.
     */
    fun getHistoryAccounts(): List<HistoryAccount> = runBlocking(Dispatchers.IO) {
        HistoryAccountDB().loadAll() ?: emptyList()
    }

    fun saveHistoryAccountData(result: LoginSuccessResult) {
        // Fire-and-forget: the method returns before the write finishes, so reading
        // cacheLastLoggedInAccount straight after may still show the earlier account.
        CoroutineScope(Dispatchers.IO).launch {
            val db = HistoryAccountDB()
            val historyAccount = db.saveOrUpdate(result.user)
            // When saveOrUpdate returns null, the cached last account keeps its previous value.
            historyAccount?.run {
                AccountApi.instance.cacheLastLoggedInAccount = this
            }
        }
    }

    fun realName(
        realName: String,
        identityCard: String,
        callback: IResponseResultCallBack<AccountInfo>
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            AccountClient.realName(realName, identityCard, callback)
        }
    }

    fun createDeviceGrantOtp(
        ticket: String,
        callback: IResponseResultCallBack<CreateDeviceGrantOtpSuccessResult>
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            AccountClient.createDeviceGrantOtp(ticket, callback)
        }
    }

    fun grantDeviceWithOtp(
        ticket: String,
        otp: String,
        callback: IResponseResultCallBack<GrantDeviceWithOtpSuccessResult>
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            val url = RequestUrl.getURL(RequestUrl.GRANT_DEVICE_WITH_OTP)
            val params = mapOf("ticket" to ticket, "otp" to otp)
            // Only the request and the reading of the body sit inside runCatching, so a throw
            // there, such as a connection failure, goes to onFailure and becomes a NET_ERROR.
            runCatching {
                LogUtils.debug("HttpProxy", "post : " + params.toJson())
                val headers = HttpProxy.gameApiSpecialHeaders + ComboClient.getCommonHeaders()
                val response = HttpProxy.apiService.postJson(url, params.toRequestBody(), headers)
                val code = response.code()
                // Non-200 responses carry their payload in the error body
                val body = if (code != 200) {
                    response.errorBody()?.string()
                } else {
                    // responseString is an extension declared inside ComboClient, so
                    // with(ComboClient) is needed to bring it into scope.
                    with(ComboClient) { response.responseString() }
                }
                ResponseResult(code, body)
            }.onSuccess { result ->
                if (result.statusCode == 200) {
                    val json = result.data
                    // success stays null when the body is null or fails to parse, yet onSuccess is
                    // still called with it, so callbacks must handle null.
                    var success: GrantDeviceWithOtpSuccessResult? = null
                    if (json != null) {
                        try {
                            success = Gson().fromJson(
                                json,
                                object : TypeToken<GrantDeviceWithOtpSuccessResult>() {}.type
                            )
                        } catch (e: JsonParseException) {
                            // Parse failures are logged and swallowed here rather than turned into
                            // an error callback.
                            printStackTrace { e }
                        } catch (e: Exception) {
                            printStackTrace { e }
                        }
                    }
                    callback.onSuccess(success)
                } else {
                    // Any status other than 200, for example a 401 whose body is an error object,
                    // is parsed as an ErrorResponseResult.
                    val json = result.data
                    var error: ErrorResponseResult? = null
                    if (json != null) {
                        try {
                            error = Gson().fromJson(
                                json,
                                object : TypeToken<ErrorResponseResult>() {}.type
                            )
                        } catch (e: JsonParseException) {
                            printStackTrace { e }
                        } catch (e: Exception) {
                            printStackTrace { e }
                        }
                    }
                    // When the error body is absent or cannot be parsed, for example a 502 that
                    // returns HTML, the caller gets a "service_unavailable" code with the
                    // localized server-error message.
                    callback.onError(
                        error ?: ErrorResponseResult(
                            "service_unavailable",
                            getStringById(R.string.combo_server_error)
                        )
                    )
                }
            }.onFailure { e ->
                e.printStackTrace()
                // NetWorkError only supplies the description text; the error code sent to the
                // callback comes from ClientErrors.NET_ERROR.
                val netWorkError = NetWorkError(url, e)
                callback.onError(ErrorResponseResult(ClientErrors.NET_ERROR.error, netWorkError.getDescription()))
            }
        }
    }
}
