/*
 * Builds log text for a preload success event, embedding the whole event's string form.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.PreloadSuccessMessage

internal class PreloadSuccessLogMessage(
    private val event: PreloadSuccessMessage
): () -> String {
    override fun invoke(): String {
        return "onPreloadSuccess event = $event"
    }
}
