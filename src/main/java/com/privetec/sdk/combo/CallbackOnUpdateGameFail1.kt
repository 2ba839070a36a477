/*
 * Returns a lambda that yields the constant prefix shared by the callback messages.
 */
package com.privetec.sdk.combo

internal fun callbackOnUpdateGameFail1() = { "SdkCallback# " }
