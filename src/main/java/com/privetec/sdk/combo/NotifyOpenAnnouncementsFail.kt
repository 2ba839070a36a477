/*
 * Sends the error to the announcements listener if one is set, then clears it.
 * notifyOpenAnnouncements reads and clears that same listener.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

internal fun notifyOpenAnnouncementsFail(error: InternalError) {
    Callback.openAnnouncementsListener?.openAnnouncementsFail(error)
    Callback.openAnnouncementsListener = null
}
