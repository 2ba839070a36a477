package com.privetec.sdk.combo.networking.model

import androidx.annotation.Keep
import s3.JsonName

class GetGotoLink {
    /**
     * webUrl falls back to an empty string, not null, when absent.
     */
    @Keep
    data class Response(
        @JsonName("web_url")
        val webUrl: String = ""
    )
}
