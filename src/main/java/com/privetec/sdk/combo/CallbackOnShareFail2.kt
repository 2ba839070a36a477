/*
 * Returns a lambda that yields the fixed name of the share failure event.
 */
package com.privetec.sdk.combo

internal fun callbackOnShareFail2() = { "onShareFail" }
