/*
 * Builds log text for a show-ad success event, embedding the whole message's string form.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.ShowAdSuccessMessage

internal class ShowAdSuccessLogMessage(
    private val showAdSuccessMessage: ShowAdSuccessMessage
) : () -> String {
    override fun invoke(): String {
        return "onShowAdSuccess $showAdSuccessMessage"
    }
}
