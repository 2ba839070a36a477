package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.error.InternalError

internal class UpdateAdInfoFailMessage(
    private val error: InternalError
) : () -> String {
    /**
     * Embeds the caught InternalError in the logged failure text.
     */
    override fun invoke() = "updateAdInfo fail $error"
}
