/*
 * Gson model for a response carrying one web URL, empty when absent.
 */
package com.privetec.sdk.combo.networking.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

class GetGotoLink {
    @Keep
    data class Response(
        @SerializedName("web_url")
        val webUrl: String = ""
    )
}
