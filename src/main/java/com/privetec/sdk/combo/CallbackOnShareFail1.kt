/*
 * Returns a lambda that yields the constant prefix shared with the other callback messages.
 */
package com.privetec.sdk.combo

internal fun callbackOnShareFail1() = { "SdkCallback# " }
