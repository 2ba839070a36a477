/*
 * Returns the fixed message saying initWithEulaAgreed was skipped without EULA consent.
 */
package com.privetec.sdk.combo

internal fun initWithEulaAgreedSkipMessage(): String = "initWithEulaAgreed skipped. User hasn't agreed to EULA."
