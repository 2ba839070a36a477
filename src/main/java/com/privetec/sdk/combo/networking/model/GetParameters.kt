package com.privetec.sdk.combo.networking.model

import androidx.annotation.Keep
import s3.JsonName

class GetParameters {
   data class Request(val gameId: String, val distro: String)

    /**
     * Values may be null. A missing key leaves an empty map.
     */
    @Keep
    data class Response(
        @JsonName("parameters")
        var parameters: Map<String, Any?> = HashMap()
    )
}
