/*
 * Passes the error to the complain listener if one is set, then clears it. Later calls do nothing
 * until a new listener is set.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

internal fun notifyComplainFail(error: InternalError) {
    Callback.complainListener?.complainFail(error)
    Callback.complainListener = null
}
