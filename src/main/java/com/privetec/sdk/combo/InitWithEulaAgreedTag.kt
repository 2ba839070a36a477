/*
 * Returns the constant log tag for initWithEulaAgreed, the same tag downloadUrlAction logs with.
 */
package com.privetec.sdk.combo

internal fun initWithEulaAgreedTag(): String = "Combo#"
