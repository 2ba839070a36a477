/*
 * Returns a lambda that yields the fixed name of the share success event.
 */
package com.privetec.sdk.combo

internal fun callbackOnShareSuccess2() = { "onShareSuccess" }
