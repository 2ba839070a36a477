/*
 * Callback contract that reports whether announcements exist, or an InternalError when the check
 * fails.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

interface CheckAnnouncementsListener {

    fun checkAnnouncements(hasAnnouncements: Boolean)

    fun checkAnnouncementsFail(error: InternalError)
}
