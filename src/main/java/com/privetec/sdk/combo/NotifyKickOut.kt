/*
 * Forwards shouldExit to the kick-out listener if one is set, and unlike the other notifiers it
 * keeps that listener afterwards.
 */
package com.privetec.sdk.combo

internal fun notifyKickOut(shouldExit: Boolean) {
    Callback.kickOutListener?.onKickOut(shouldExit)
}
