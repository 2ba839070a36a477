/*
 * Activity callback that hands the given activity to IdPManager.backToLogin, restarting login.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity

object IdPManagerOnLoginFail3 : (Activity) -> Unit {
    override fun invoke(it: Activity) {
        IdPManager.backToLogin(it)
    }
}
