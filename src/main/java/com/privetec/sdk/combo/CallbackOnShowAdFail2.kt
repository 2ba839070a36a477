/*
 * Returns a lambda that builds the ad failure text, including the error, only when invoked.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

internal fun callbackOnShowAdFail2(error: InternalError) = { "onShowAdFail error = $error" }
