/*
 * Maps a GameUrl enum to a configured address and opens that address in the SDK's web content
 * activity.
 */
package com.privetec.sdk.combo.utils

import android.app.Activity
import com.privetec.sdk.combo.model.GameUrl
import com.privetec.sdk.combo.parmeters.GlobalParameters

object GameUrlHelper {
    /**
     * The values are read from GlobalParameters once, when the object is first accessed, so later
     * changes to the parameters are not picked up.
     */
    private val urls: Map<GameUrl, String> = mapOf(
        GameUrl.USER_AGREEMENT to GlobalParameters.getStringValue("game_url_user_agreement"),
        GameUrl.PRIVACY_POLICY to GlobalParameters.getStringValue("game_url_privacy_policy"),
        GameUrl.PRIVACY_CHILDREN to GlobalParameters.getStringValue("game_url_privacy_children"),
        GameUrl.THIRD_PARTY to GlobalParameters.getStringValue("game_url_third_party"),
        GameUrl.FANGCHENMI to GlobalParameters.getStringValue("game_url_fangchenmi")
    )

    /**
     * 打开指定的游戏URL并进入webView页面
     *
     * @param activity 上下文Activity以便于页面跳转
     * @param url 游戏URL的枚举值
     */
    fun openGameUrl(activity: Activity, url: GameUrl) {
        val webUrl = urls[url]
        // A GameUrl with no entry in urls opens the web activity with an empty string.
        activity.startWebContentActivity(webUrl ?: "")
    }
}
