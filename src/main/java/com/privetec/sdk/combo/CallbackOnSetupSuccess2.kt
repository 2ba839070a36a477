/*
 * Returns a lambda that yields the fixed name of the setup success event.
 */
package com.privetec.sdk.combo

internal fun callbackOnSetupSuccess2() = { "onSetupSuccess" }
