/*
 * Gson response body telling whether new announcements are available, with false used when the
 * field is absent.
 */
package com.privetec.sdk.combo.networking.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

internal class CheckAnnouncements {
    @Keep
    data class Response(
        @SerializedName("new_announcements_available")
        val newAnnouncementsAvailable: Boolean = false
    )
}
