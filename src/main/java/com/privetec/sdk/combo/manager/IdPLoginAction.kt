/*
 * Starts login for one IdP on an activity by looking up its module in IdPManager.idPMap, keyed by
 * idp.toModule(). When no module is registered, it clears the recent-login flag and falls back to
 * IdPManager.login.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import com.privetec.sdk.combo.interfaces.IIdP
import com.privetec.sdk.combo.model.account.IdP
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.clearIsRecentLogined

internal class IdPLoginAction(
    private val idp: IdP
) : (Activity) -> Unit {

    override fun invoke(activity: Activity) {
        LogUtils.debug({ "IdPManager" }, { "login idp = $idp" }, true)
        val iIdP: IIdP? = IdPManager.idPMap[idp.toModule()]
        if (null == iIdP) {
            // No module for this IdP: forget the recent login and show the login again
            SharePreferenceUtils.clearIsRecentLogined(activity)
            IdPManager.login(activity)
            return
        }
        // Hands the whole login flow to the registered module.
        iIdP.login(activity)
    }
}
