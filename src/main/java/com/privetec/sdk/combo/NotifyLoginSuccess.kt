/*
 * Hands the user to the login listener if one is set, then clears it so the listener fires once.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.account.User

internal fun notifyLoginSuccess(user: User) {
    Callback.loginListener?.onLoginSuccess(user)
    Callback.loginListener = null
}
