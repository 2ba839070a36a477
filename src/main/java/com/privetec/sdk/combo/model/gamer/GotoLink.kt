/*
 * Holds one web URL, read from the JSON key web_url.
 */
package com.privetec.sdk.combo.model.gamer

import com.google.gson.annotations.SerializedName

data class GotoLink(
    @SerializedName("web_url")
    val webUrl : String
)
