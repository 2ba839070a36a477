/*
 * Reports the error to the login listener if one is set, then clears it. That listener is shared
 * with notifyLoginSuccess.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

internal fun notifyLoginFail(internalError: InternalError) {
    Callback.loginListener?.onLoginFail(internalError)
    Callback.loginListener = null
}
