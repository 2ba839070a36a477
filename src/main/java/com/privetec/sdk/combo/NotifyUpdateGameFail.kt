/*
 * Passes an update failure to the registered listener, if any, then clears it so it is notified
 * only once.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

internal fun notifyUpdateGameFail(error: InternalError) {
    val listener = Callback.updateGameListener
    listener?.onUpdateGameFail(error)
    Callback.updateGameListener = null
}
