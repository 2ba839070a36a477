/*
 * Returns a lambda that builds the failure text, including the error, only when invoked.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

internal fun callbackOnRedeemGiftCodeFail2(error: InternalError) = { "onRedeemGiftCodeFail error = $error" }
