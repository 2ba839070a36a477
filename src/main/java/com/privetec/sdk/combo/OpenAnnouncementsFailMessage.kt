/*
 * Builds, when invoked, an announcements-failure text that is followed by the error's string form.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

internal class OpenAnnouncementsFailMessage(private val error: InternalError) : () -> String {

    override fun invoke(): String {
        return "onOpenAnnouncementsFail error = $error"
    }
}
