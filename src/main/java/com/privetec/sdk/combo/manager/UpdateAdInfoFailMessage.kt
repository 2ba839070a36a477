/*
 * Builds two variants of log text for a failed ad info update. Each embeds the InternalError, and
 * they differ only in the wording before it.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.error.InternalError

internal class UpdateAdInfoFailMessage(
    private val error: InternalError
): () -> String {
    override fun invoke(): String {
        return "updateAdInfo onFail $error"
    }
}

internal class UpdateAdInfoRequestFailMessage(
    private val error: InternalError
) : () -> String {
    override fun invoke() = "updateAdInfo fail $error"
}
