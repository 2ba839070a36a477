/*
 * Maps integer request keys to relative API paths, then joins each path onto a base endpoint read
 * from GlobalParameters. The init block fills the path table once, when the object is first used.
 * The host is read through a getter on every getURL call, so a changed endpoint parameter applies
 * to the next request.
 */
package com.privetec.sdk.seayooaccount.network

import com.privetec.sdk.combo.parmeters.GlobalParameters
import java.util.HashMap

/**
 * 主要是存放请求的url
 */
object RequestUrl {
    /**
     * Default argument passed with the "privetec_account_game_api_endpoint" lookup in
     * hostDomainUrl.
     */
    private const val DEFAULT_GAME_API_POINT_VALUE = "https://account-game-api.example"

    /**
     * Keys 0 to 9 index serverUrl, and each one needs a matching entry in init or getURL throws.
     */
    const val CREATE_LOGIN_OTP = 0
    const val LOGIN_WITH_OTP = 1
    const val VERIFY_LOGIN_TOKEN = 2
    const val AUTH_REAL_NAME = 3
    const val LOGIN_WITH_PASSWORD = 4
    const val CREATE_DEVICE_GRANT_OTP = 5
    const val GRANT_DEVICE_WITH_OTP = 6
    const val LOGIN_WITH_NVS = 7
    const val CREATE_CAPTCHA = 8
    const val GET_LOGIN_OPTIONS = 9
    private val serverUrl = HashMap<Int, String>()

    init {
        serverUrl[CREATE_LOGIN_OTP] = "/v1/create-login-otp"
        serverUrl[LOGIN_WITH_OTP] = "/v1/login-with-otp"
        serverUrl[VERIFY_LOGIN_TOKEN] = "/v1/verify-login-token"
        serverUrl[AUTH_REAL_NAME] = "/v1/auth-real-name"
        serverUrl[LOGIN_WITH_PASSWORD] = "/v1/login-with-password"
        serverUrl[CREATE_DEVICE_GRANT_OTP] = "/v1/create-device-grant-otp"
        serverUrl[GRANT_DEVICE_WITH_OTP] = "/v1/grant-device-with-otp"
        serverUrl[LOGIN_WITH_NVS] = "/v1/login-with-nvs"
        serverUrl[CREATE_CAPTCHA] = "/v1/create-captcha"
        serverUrl[GET_LOGIN_OPTIONS] = "/v1/get-login-options"
    }

    private const val TAG = "RequestUrl"

    /**
     * There is no backing field, so the parameter is looked up again on each access.
     */
    private val hostDomainUrl: String
        get() = GlobalParameters.getStringValue(
            "privetec_account_game_api_endpoint",
            DEFAULT_GAME_API_POINT_VALUE
        )

    private fun hostUrl(path: String): String {
        return "$hostDomainUrl$path"
    }

    fun getURL(key: Int): String {
        // The !! throws NullPointerException for any key with no entry in init, such as 10.
        return hostUrl(serverUrl[key]!!)
    }
}
