/*
 * Reports update success to the registered listener, if any, then clears the stored listener.
 */
package com.privetec.sdk.combo

internal fun notifyUpdateGameSuccess() {
    val listener = Callback.updateGameListener
    listener?.onUpdateGameSuccess()
    Callback.updateGameListener = null
}
