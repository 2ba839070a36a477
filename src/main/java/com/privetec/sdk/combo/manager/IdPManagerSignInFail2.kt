/*
 * A callable object that sends the given activity back to the login screen.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity

internal object IdPManagerSignInFail2 : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        IdPManager.backToLogin(activity)
    }
}
