/*
 * Returns a lambda that yields the constant prefix shared by callback messages.
 */
package com.privetec.sdk.combo

internal fun callbackOnRedeemGiftCodeFail1() = { "SdkCallback# " }
