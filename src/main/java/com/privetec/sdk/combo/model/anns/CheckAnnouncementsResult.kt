package com.privetec.sdk.combo.model.anns

import com.google.gson.annotations.SerializedName

/**
 * This Kotlin data class represents a CheckAnnouncementsResult object.
 *
 * @property newAnnouncementsAvailable Indicates whether there are new announcements available.
 */
data class CheckAnnouncementsResult(
    @SerializedName("new_announcements_available") val newAnnouncementsAvailable:Boolean = false
)
