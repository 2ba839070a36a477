/*
 * Builds log text for a show-ad failure event, showing only the event's error.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.ShowAdFailMessage

internal class ShowAdFailLogMessage(
    private val event: ShowAdFailMessage
): () -> String {
    override fun invoke(): String {
        return "onShowAdFail ${event.error}"
    }
}
