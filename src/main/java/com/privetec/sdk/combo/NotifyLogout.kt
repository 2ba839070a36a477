/*
 * Reports the comboId to the logout listener if one is set, then clears it. notifyLogoutFail uses
 * the same listener.
 */
package com.privetec.sdk.combo

internal fun notifyLogout(comboId: String) {
    Callback.logoutListener?.onLogout(comboId)
    Callback.logoutListener = null
}
