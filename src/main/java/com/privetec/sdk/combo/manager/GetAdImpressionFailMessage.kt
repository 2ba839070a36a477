/*
 * Builds the log text for a failed ad impression request, embedding the InternalError.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.error.InternalError

internal class GetAdImpressionFailMessage(
    private val error: InternalError
): () -> String {
    override fun invoke(): String {
        return "getAdImpression fail = $error"
    }
}
