/*
 * Returns a lambda that builds the update failure text, including the error, only when invoked.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

internal fun callbackOnUpdateGameFail2(error: InternalError) = { "onUpdateGameFail $error" }
