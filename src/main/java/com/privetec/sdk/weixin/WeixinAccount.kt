/*
 * Manages a Weixin login that is kept alive by a session stored as JSON in a shared-preferences
 * file. login reads and parses the stored session. With no session it starts Weixin authorization
 * through the OpenSDK. With an expired session or token it clears the saved state and reports a
 * login failure. Otherwise it posts the saved credential to the Bus as a login success.
 * saveSession writes the session, and logout and clearSavedSession remove it.
 */
package com.privetec.sdk.weixin

import android.app.Activity
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.R
import com.privetec.sdk.combo.Combo
import com.privetec.sdk.combo.model.account.WeiXinCredential
import com.privetec.sdk.combo.model.error.cause.operation.LoginError
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.loginSuccess
import com.privetec.sdk.combo.utils.logoutSuccess
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.clearLastIdP
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth

object WeixinAccount {
    private const val WEIXIN_ACCOUNT_FILE_NAME = "weixin_account"
    private const val WEIXIN_SESSION = "weixin_session"

    /**
     * 当前 distro 不在微信登录白名单中（或白名单为空）时禁用微信登录
     */
    internal val weixinDisableLogin: Boolean by lazy {
        val distro = Combo.distro
        printLog("distro = $distro")
        val str = GlobalParameters.getStringValue("weixin_login_distro_allowlist")
        printLog("weixin_login_distro_allowlist = $str")
        val allowList = str
            .split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }

        // Blank entries are dropped, so an empty or all-comma parameter gives an empty list and
        // disables login; for example " a, ,b" with distro b yields [a, b] and login stays
        // enabled.
        return@lazy allowList.isEmpty() || !allowList.contains(distro)
    }

    /**
     * 微信自维持登录态的 session 时长
     */
    internal val weixinLoginSessionDuration: Int by lazy {
        // Computed once on first access, with 0 passed as the fallback value.
        GlobalParameters.getIntValue("weixin_login_session_duration", 0)
    }

    private fun requestAuthorization(activity: Activity) {
        // Returns without a toast or a failure report when getWXApi yields null.
        val wxApi = getWXApi(activity) ?: return

        if (wxApi.isWXAppInstalled) {
            val req = SendAuth.Req().apply {
                // The request asks for the snsapi_userinfo scope; sendReq only dispatches it, and
                // this method reports nothing further on that path.
                scope = "snsapi_userinfo"
            }
            wxApi.sendReq(req)
        } else {
            val msg = getStringById(R.string.combo_login_weixin_not_installed_toast)
            ToastUtils.show(msg)
            // The toast and the reported failure carry the same localized message.
            loginFail(
                LoginError(
                    LoginError.ErrorType.THIRD_PARTY_APP_NOT_INSTALLED, "weixin", thirdPartyMessage = msg
                )
            )
        }
    }

    fun clearSavedSession() {
        printLog("clearSavedSession")
        SharePreferenceUtils.remove(WEIXIN_SESSION, WEIXIN_ACCOUNT_FILE_NAME)
    }

    fun hasWeixinSession(): Boolean {
        // True only when the stored string parses into a WeixinSession; Gson yields null for an
        // empty string, so an absent key or any parse error gives false. Expiry is not checked
        // here.
        return SharePreferenceUtils.getString(
            WEIXIN_SESSION,
            "",
            WEIXIN_ACCOUNT_FILE_NAME
        )
            .let {
                try {
                    Gson().fromJson<WeixinSession>(
                        it,
                        object :
                            TypeToken<WeixinSession>() {}.type
                    )
                } catch (e: JsonParseException) {
                    printStackTrace { e }
                    null
                } catch (e: Exception) {
                    printStackTrace { e }
                    null
                }
            } != null
    }

    fun login(activity: Activity) {
        printLog("called login")
        val existingSession = SharePreferenceUtils.getString(
            WEIXIN_SESSION,
            "",
            WEIXIN_ACCOUNT_FILE_NAME
        ).let {
            try {
                Gson().fromJson<WeixinSession>(
                    it,
                    object :
                        TypeToken<WeixinSession>() {}.type
                )
            } catch (e: JsonParseException) {
                printStackTrace { e }
                null
            } catch (e: Exception) {
                printStackTrace { e }
                null
            }
        }

        if (existingSession == null) {
            printLog("No existing Weixin session found. Starting authorization flow...")
            requestAuthorization(activity)
            return
        }

        // Expiry fields are compared as epoch seconds, so the milliseconds are divided by 1000.
        val now = System.currentTimeMillis() / 1000
        printLog("now = $now")
        printLog("sessionExpiresAt = ${existingSession.sessionExpiresAt}")
        printLog("tokenExpired = ${existingSession.tokenExpiresAt}")
        // The <= makes a time equal to now count as expired; for example, sessionExpiresAt 500
        // with now 500 is expired.
        val sessionExpired = existingSession.sessionExpiresAt <= now
        val tokenExpired = existingSession.tokenExpiresAt <= now
        printLog("sessionExpired = $sessionExpired  tokenExpired = $tokenExpired")

        if (sessionExpired || tokenExpired) {
            printLog("Weixin session or token expired. Clearing and reauthorizing...")
            // Clearing first means the next login call finds no session and goes to authorization;
            // this call itself only reports THIRD_PARTY_AUTHORIZATION_FAILED_ERROR.
            clearSavedSession()
            SharePreferenceUtils.clearLastIdP(activity)
            return loginFail(
                LoginError(
                    LoginError.ErrorType.THIRD_PARTY_AUTHORIZATION_FAILED_ERROR,
                    "weixin"
                )
            )
        } else {
            printLog("Weixin session is valid. Using existing credentials.")
            // Only the token and nickname are passed on; the idp field is not read.
            val credential = WeiXinCredential(
                identityToken = existingSession.identityToken,
                nickName = existingSession.nickName
            )
            Bus.loginSuccess(credential)
            return
        }
    }

    fun logout(activity: Activity) {
        printLog("called logout")
        // The session is removed before logoutSuccess is posted, so a hasWeixinSession call made
        // by a listener already returns false.
        clearSavedSession()
        Bus.logoutSuccess()
    }

    fun saveSession(session: WeixinSession) {
        // copy masks identityToken only in the log line; the stored object keeps the real token.
        printLog("saveSession = ${session.copy(identityToken = "***")}")
        SharePreferenceUtils.putObject(WEIXIN_SESSION, session, WEIXIN_ACCOUNT_FILE_NAME)
    }
}
