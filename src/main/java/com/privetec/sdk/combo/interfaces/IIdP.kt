/*
 * Identity provider contract whose defaults let implementations supply only login and version; the
 * other hooks log, return false or null, or reuse login.
 */
package com.privetec.sdk.combo.interfaces

import android.app.Activity
import com.privetec.sdk.combo.model.RoleInfo
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.logoutSuccess
import com.privetec.sdk.core.bus.Bus

interface IIdP : IIdPFeature {
    /**
     * 初始化
     */
    fun setup(activity: Activity, idPParameters: IdPParameters) {

    }

    /**
     * 登录
     */
    fun login(activity: Activity)

    /**
     * 注销
     */
    fun logout(activity: Activity) {
        LogUtils.debug({ "Idp" }, { "logout onSuccess" })
        // Default logout does nothing on the provider side; it only logs and posts the
        // logout-success event on the bus.
        Bus.logoutSuccess()
    }

    /**
     * 重置游客账户
     *
     * @return 是否已重置游客账户，默认 false
     */
    fun resetGuest(activity: Activity): Boolean {
        // False tells the caller that no guest account was reset.
        return false
    }

    /**切换账号*/
    fun switchAccount(activity: Activity) {
        // Switching accounts reuses the login flow unless overridden.
        login(activity)
    }

    /**登录完成*/
    fun signInCompletion(success: Boolean, credential: Credential, error: InternalError? = null) {
        // The default only logs the credential and error; the success flag is ignored.
        LogUtils.info({ "Idp" }, { "signInCompletion credential = $credential error = $error" })
    }

    /**创建角色*/
    fun reportCreateRole(roleInfo: RoleInfo) {
        LogUtils.info({ "Idp" }, { "reportCreateRole = $roleInfo" })
    }

    /**进入游戏*/
    fun reportEnterGame(roleInfo: RoleInfo) {
        LogUtils.info({ "Idp" }, { "reportEnterGame = $roleInfo" })
    }

    /**上次登陆成功的登录凭证*/
    fun getLastCredential(): Credential? = null

    /**Gets IdP version number.*/
    val version: String
}
