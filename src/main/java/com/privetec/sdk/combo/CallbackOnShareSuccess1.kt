/*
 * Returns a lambda that yields the constant prefix text for this callback's message.
 */
package com.privetec.sdk.combo

internal fun callbackOnShareSuccess1() = { "SdkCallback# " }
