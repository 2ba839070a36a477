/*
 * Builds log text for a preload failure event, showing only the event's error field.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.PreloadAdFailMessage

internal class PreloadAdFailLogMessage(
    private val event: PreloadAdFailMessage
): () -> String {
    override fun invoke(): String {
        return "onPreloadAdFail ${event.error}"
    }
}
