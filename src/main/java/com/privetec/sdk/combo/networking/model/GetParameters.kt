/*
 * The request names a game and distro; the response carries parameters as a free-form map with
 * nullable values.
 */
package com.privetec.sdk.combo.networking.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

class GetParameters {
   data class Request(val gameId: String, val distro: String)

    @Keep
    data class Response(
        @SerializedName("parameters")
        var parameters: Map<String, Any?> = HashMap()
    )
}
