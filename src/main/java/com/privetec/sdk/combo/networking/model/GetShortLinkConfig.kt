/*
 * Gson model of a short link's settings: its game, link type, how and in what orientation it
 * opens, and which game data it needs.
 */
package com.privetec.sdk.combo.networking.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

class GetShortLinkConfig {
    /**
     * Keys missing from the JSON keep these defaults, so isShowNavigationBar starts true while
     * idTokenNotRequired and transparentBackground start false.
     */
    @Keep
    data class Response(
        @SerializedName("game_id")
        val gameId: String = "",
        @SerializedName("link_type")
        val linkType: String = "",
        @SerializedName("open_with")
        val openWith: String = "",
        @SerializedName("show_navigation_bar")
        val isShowNavigationBar: Boolean = true,
        @SerializedName("orientation")
        val orientation: String = "",
        @SerializedName("required_game_data")
        val requiredGameData: List<String> = emptyList(),

        @SerializedName("id_token_not_required")
        val idTokenNotRequired: Boolean = false,
        @SerializedName("transparent_background")
        val transparentBackground: Boolean = false
    )
}
