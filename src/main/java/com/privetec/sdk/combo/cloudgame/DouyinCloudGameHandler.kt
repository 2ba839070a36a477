/*
 * Active when the configured distro matches the current one; on sign-in it sends the combo id and
 * a login code over the bus.
 */
package com.privetec.sdk.combo.cloudgame

import com.privetec.sdk.combo.Combo
import com.privetec.sdk.combo.model.DouyinCloudGameLoginMessage
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.douyinCloudGameLogin
import com.privetec.sdk.core.bus.Bus

class DouyinCloudGameHandler : CloudGameHandler {
    override fun isCloudGameEnvironment(): Boolean {
        val startCloudGameDistro = GlobalParameters.getStringValue("douyin_cloudgame_distro")
        return !startCloudGameDistro.isBlank() && startCloudGameDistro == Combo.distro
    }

    override fun onSignInSuccess(user: User) {
        // Expects extras to hold the login code as a String; a missing key or a value of another
        // type throws.
        Bus.douyinCloudGameLogin(DouyinCloudGameLoginMessage(user.comboId, user.extras.getValue("douyin_cloud_game_login_code") as String))
    }
}
