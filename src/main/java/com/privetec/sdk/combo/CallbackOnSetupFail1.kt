/*
 * Returns a lambda that yields the same constant prefix as the other callback messages.
 */
package com.privetec.sdk.combo

internal fun callbackOnSetupFail1() = { "SdkCallback# " }
