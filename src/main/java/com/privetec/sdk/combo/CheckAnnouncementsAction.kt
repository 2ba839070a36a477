/*
 * Forwards an announcements check, with its optional profile and level, directly to the
 * announcements manager.
 */
package com.privetec.sdk.combo

import android.app.Activity

import com.privetec.sdk.combo.manager.AnnouncementsManager

internal fun checkAnnouncementsAction(
    activity: Activity,
    profile: String?,
    level: Int?
) {
    AnnouncementsManager.checkAnnouncements(activity, profile, level)
}
