/*
 * Forwards an announcements request with its optional profile, level, width and height, unchanged,
 * to AnnouncementsManager.
 */
package com.privetec.sdk.combo

import android.app.Activity

import com.privetec.sdk.combo.manager.AnnouncementsManager

internal fun Combo.openAnnouncementsAction(
    activity: Activity,
    profile: String?,
    level: Int?,
    width: Int?,
    height: Int?
) {
    AnnouncementsManager.openAnnouncements(
        activity, profile, level, width, height
    )
}
