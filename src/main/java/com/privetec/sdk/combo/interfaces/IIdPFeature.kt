/*
 * Optional identity-provider features, all defaulting to no-ops; because it extends IFeature,
 * availability checks also report false by default.
 */
package com.privetec.sdk.combo.interfaces

import android.app.Activity
import com.privetec.sdk.combo.model.UpdateGameOptions
import com.privetec.sdk.combo.model.account.Credential

interface IIdPFeature : IFeature {
    fun updateGame(activity: Activity, options: UpdateGameOptions) {

    }

    fun contactSupport(activity: Activity) {

    }

    /**
     * 链接一个账号
     * 要使用游客功能的游戏，由业务自己实现
     * @param credential 登录凭证
     */
    fun linkAccount(credential: Credential) {

    }

    /**
     * 退出游戏
     */
    fun quit(activity: Activity) {

    }

    /**
     * 禁用登录
     *
     * @return true 禁用成功
     */
    fun disableLogin(): Boolean {
        // False means login was not disabled, since true is documented as success.
        return false
    }
}
