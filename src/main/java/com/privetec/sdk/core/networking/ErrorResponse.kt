/*
 * Gson model of an error body; both fields default to empty strings, and @Keep preserves it.
 */
package com.privetec.sdk.core.networking

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class ErrorResponse(
    @SerializedName("error") var error: String = "",
    @SerializedName("message") var message: String = ""
)
