package com.privetec.sdk.combo.networking.model

import androidx.annotation.Keep
import s3.JsonName

class GetShortLinkConfig {
    /**
     * Missing fields fall back to defaults: navigation bar shown, background not transparent, ID
     * token required, and no game data requested.
     */
    @Keep
    data class Response(
        @JsonName("game_id")
        val gameId: String = "",
        @JsonName("link_type")
        val linkType: String = "",
        @JsonName("open_with")
        val openWith: String = "",
        @JsonName("show_navigation_bar")
        val isShowNavigationBar: Boolean = true,
        @JsonName("orientation")
        val orientation: String = "",
        @JsonName("required_game_data")
        val requiredGameData: List<String> = emptyList(),

        @JsonName("id_token_not_required")
        val idTokenNotRequired: Boolean = false,
        @JsonName("transparent_background")
        val transparentBackground: Boolean = false
    )
}
