/*
 * Runs the given suspend action once, in the caller's coroutine.
 */
package com.privetec.sdk.combo

internal suspend fun Combo.processAction(apiAction: suspend () -> Unit) {
    apiAction.invoke()
}
