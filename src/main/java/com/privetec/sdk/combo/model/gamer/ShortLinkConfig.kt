/*
 * Describes how a short link opens: the target game, the link and open types, the navigation bar,
 * the screen orientation, the required game data and the background, each bound to a JSON key.
 */
package com.privetec.sdk.combo.model.gamer

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so the class can be built with no arguments; linkType starts as
 * EVENT, openWith as Webview and the navigation bar as shown.
 */
data class ShortLinkConfig(
    /** 游戏ID */
    @SerializedName("game_id")
    val gameId : String = "",
    /** 跳转类型 */
    @SerializedName("link_type")
    val linkType : LinkType = LinkType.EVENT,
    /** webview、browser */
    @SerializedName("open_with")
    val openWith: OpenWith = OpenWith.Webview,
    /** 是否显示导航栏 */
    @SerializedName("show_navigation_bar")
    val isShowNavigationBar : Boolean = true,
    /** 屏幕方向 */
    @SerializedName("orientation")
    val orientation : String = "",
    /** 需要的游戏数据 list */
    @SerializedName("required_game_data")
    val requiredGameData : List<String> = listOf(),
    /** 无需 id token */
    @SerializedName("id_token_not_required")
    val idTokenNotRequired : Boolean = false,
    /** 是否透明背景 */
    @SerializedName("transparent_background")
    val transparentBackground :Boolean = false,
)
