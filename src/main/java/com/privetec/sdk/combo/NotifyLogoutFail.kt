/*
 * Sends the error to the logout listener if one is set, then clears it so it fires at most once.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

internal fun notifyLogoutFail(error: InternalError) {
    Callback.logoutListener?.onLogoutFail(error)
    Callback.logoutListener = null
}
