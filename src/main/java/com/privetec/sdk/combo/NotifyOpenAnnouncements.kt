/*
 * Notifies the announcements listener if one is set, then clears it. The field is set to null even
 * when it was already empty.
 */
package com.privetec.sdk.combo

internal fun notifyOpenAnnouncements() {
    Callback.openAnnouncementsListener?.openAnnouncements()
    Callback.openAnnouncementsListener = null
}
