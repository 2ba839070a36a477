/*
 * Builds the log text for a failed preload request from the error's string form.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.error.InternalError

internal class PreloadAdFailMessage(
    private val error: InternalError
) : () -> String {
    override fun invoke() = "request rewarded ad fail $error"
}
