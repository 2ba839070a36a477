/*
 * Returns a fixed announcements text, and needs no per-call data, so one shared object is enough.
 */
package com.privetec.sdk.combo

internal object OpenAnnouncementsMessage : () -> String {

    override fun invoke(): String {
        return "onOpenAnnouncements"
    }
}
