/*
 * Gson model for a response whose only field is a nullable download URL.
 */
package com.privetec.sdk.combo.networking.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

class DownloadUrl {
    @Keep
    data class Response(
        @SerializedName("download_url")
        val downloadUrl: String? = null
    )
}
