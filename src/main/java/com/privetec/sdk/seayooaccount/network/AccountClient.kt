/*
 * Sends the SDK's account requests as JSON POSTs and reports each outcome through a callback
 * instead of returning it. Covers token verification, password, OTP and NVS login, captcha and OTP
 * creation, real-name verification, device grants and login-option lookup. Each public suspend
 * function builds a parameter map, takes its URL from RequestUrl and hands both to the private
 * inline post. post calls HttpProxy.apiService, reads the body or error body, and turns the reply
 * into a parsed T or an ErrorResponseResult. Nothing here holds state; only realName reads the
 * cached current account from AccountApi.
 */
package com.privetec.sdk.seayooaccount.network

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.toRequestBody
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.AccountInfo
import com.privetec.sdk.seayooaccount.entity.CreateCaptchaResult
import com.privetec.sdk.seayooaccount.entity.CreateDeviceGrantOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.CreateLoginOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.Credential
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.GrantDeviceWithOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.LoginOptionsResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.ClientErrors

/**
 * A stateless singleton, so calls from different coroutines share nothing but HttpProxy and
 * ComboClient.
 */
object AccountClient {

    suspend fun verifyLoginToken(
        userId: String,
        token: String,
        callback: IResponseResultCallBack<LoginSuccessResult>
    ) {
        val url = RequestUrl.getURL(RequestUrl.VERIFY_LOGIN_TOKEN)
        val map: Map<String, String> = mapOf("user_id" to userId,"token" to token,)
        post(url, map, callback)
    }

    suspend fun loginWithPassword(
        username: String,
        password: String,
        encrypted: Boolean,
        captchaId: String,
        captchaResult: String?,
        callback: IResponseResultCallBack<LoginSuccessResult>
    ) {
        val url = RequestUrl.getURL(RequestUrl.LOGIN_WITH_PASSWORD)
        // The map is typed Any because "encrypted" is a Boolean. When captchaResult is null, the
        // "captcha_result" key is left out of the body entirely rather than sent as null.
        val map = buildMap<String, Any> {
            put("username", username)
            put("password", password)
            put("encrypted", encrypted)
            put("captcha_id", captchaId)
            captchaResult?.let {
                put("captcha_result", captchaResult)
            }
        }
        post(url, map, callback)

    }

    suspend fun createCaptcha(
        account: String,
        action: String,
        callback: IResponseResultCallBack<CreateCaptchaResult>
    ) {
        val url = RequestUrl.getURL(RequestUrl.CREATE_CAPTCHA)
        val map = mapOf("account" to account,"action" to action)
        post(url, map, callback)
    }


    suspend fun loginWithOtp(
        mobile: String,
        otp: String,
        action: String,
        callback: IResponseResultCallBack<LoginSuccessResult>
    ) {
        val url = RequestUrl.getURL(RequestUrl.LOGIN_WITH_OTP)
        val map = mapOf("mobile" to mobile,"otp" to otp, "action" to action)
        post(url, map, callback)

    }

    suspend fun createLoginOtp(
        mobile: String,
        profile: String,
        captchaId: String,
        captchaResult: String?,
        callback: IResponseResultCallBack<CreateLoginOtpSuccessResult>
    ) {
        val url = RequestUrl.getURL(RequestUrl.CREATE_LOGIN_OTP)
        // Unlike loginWithPassword, every value here is a String; "captcha_result" is again
        // omitted when captchaResult is null.
        val map = buildMap<String, String> {
            put("mobile", mobile)
            put("captcha_id", captchaId)
            put("profile", profile)
            captchaResult?.let {
                put("captcha_result", captchaResult)
            }
        }
        post(url, map, callback)
    }

    suspend fun loginWithNvs(
        provider: String,
        credential: Credential,
        callback: IResponseResultCallBack<LoginSuccessResult>
    ) {
        val url = RequestUrl.getURL(RequestUrl.LOGIN_WITH_NVS)
        // The Credential object goes into the map as is, so its JSON shape is whatever
        // toRequestBody produces for it.
        val map = mapOf("provider" to provider,"credential" to credential)
        post(url, map, callback)
    }

    suspend fun realName(
        realName: String,
        identityCard: String,
        callback: IResponseResultCallBack<AccountInfo>
    ) {
        val url = RequestUrl.getURL(RequestUrl.AUTH_REAL_NAME)
        // A current cached account is required. If cacheCurAccount is null, the !! throws before
        // post runs, outside its runCatching. The exception then reaches the caller and the
        // callback is never invoked. "encrypted" is always false in this body.
        val map = mapOf("user_id" to AccountApi.instance.cacheCurAccount!!.user.userId,
            "token" to AccountApi.instance.cacheCurAccount!!.user.token, "real_name" to realName,
            "identity_card" to identityCard,"encrypted" to false)
        post(url, map, callback)
    }

    suspend fun createDeviceGrantOtp(
        ticket: String,
        callback: IResponseResultCallBack<CreateDeviceGrantOtpSuccessResult>
    ) {
        val url = RequestUrl.getURL(RequestUrl.CREATE_DEVICE_GRANT_OTP)
        val map = mapOf("ticket" to ticket)
        post(url, map, callback)
    }

    suspend fun getLoginOptions(
        account: String,
        callback: IResponseResultCallBack<LoginOptionsResult>
    ) {
        val url = RequestUrl.getURL(RequestUrl.GET_LOGIN_OPTIONS)
        val map = mapOf("account" to account)
        post(url, map, callback)
    }

    suspend fun grantDeviceWithOtp(
        ticket: String,
        otp: String,
        callback: IResponseResultCallBack<GrantDeviceWithOtpSuccessResult>
    ) {
        val url = RequestUrl.getURL(RequestUrl.GRANT_DEVICE_WITH_OTP)
        val map = mapOf("ticket" to ticket,"otp" to otp)
        post(url, map, callback)
    }

    // Posts the params as JSON; status 200 is parsed into T, anything else into an ErrorResponseResult.
    private suspend inline fun <reified T> post(
        url: String,
        params: Map<String, Any?>,
        callback: IResponseResultCallBack<T>
    ) {
        // Any exception from building headers, the call, or reading the body lands in onFailure
        // below.
        runCatching {
            LogUtils.debug("HttpProxy", "post : " + params.keys)
            // On a duplicate header name the value from ComboClient.getCommonHeaders() wins, since Map
            // plus keeps the right-hand entry.
            val headers = HttpProxy.gameApiSpecialHeaders + ComboClient.getCommonHeaders()
            val response = HttpProxy.apiService.postJson(url, params.toRequestBody(), headers)
            val code = response.code()
            // Only exactly 200 is treated as success. Retrofit's errorBody() is null for other 2xx
            // codes, so a 204 yields null data and ends in the service_unavailable fallback.
            val data = if (code == 200) {
                with(ComboClient) { response.responseString() }
            } else {
                response.errorBody()?.string()
            }
            ResponseResult(code, data)
        }.onSuccess { result ->
            if (result.statusCode == 200) {
                // A missing or unparsable body still counts as success, and the callback receives
                // null.
                callback.onSuccess(result.data?.let { parseJson<T>(it) })
            } else {
                // An error body that is absent or fails to parse as ErrorResponseResult falls back
                // to "service_unavailable" with a localized server-error message.
                val error = result.data?.let { parseJson<ErrorResponseResult>(it) }
                    ?: ErrorResponseResult("service_unavailable", getStringById(R.string.combo_server_error))
                callback.onError(error)
            }
        }.onFailure { e ->
            e.printStackTrace()
            // Thrown exceptions become a NET_ERROR result whose message comes from NetWorkError
            // built from the URL and the exception.
            callback.onError(ErrorResponseResult(ClientErrors.NET_ERROR.error, NetWorkError(url, e).getDescription()))
        }
    }

    /**
     * T is reified so the anonymous TypeToken subclass captures full generic arguments, such as a
     * List element type, for Gson. Any parse failure is logged and turned into null rather than
     * thrown.
     */
    private inline fun <reified T> parseJson(json: String): T? {
        return try {
            // A new Gson instance is created for every parse.
            Gson().fromJson<T>(json, object : TypeToken<T>() {}.type)
        } catch (e: JsonParseException) {
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
    }
}
