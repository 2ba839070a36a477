/*
 * Returns a lambda that yields the fixed name of the setup failure event.
 */
package com.privetec.sdk.combo

internal fun callbackOnSetupFail2() = { "onSetupFail" }
