package com.privetec.sdk.combo.networking.model

import androidx.annotation.Keep
import s3.JsonName

class DownloadUrl {
    /**
     * Keep stops code shrinking from removing or renaming this class. downloadUrl is null when
     * absent.
     */
    @Keep
    data class Response(
        @JsonName("download_url")
        val downloadUrl: String? = null
    )
}
