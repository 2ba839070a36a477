/*
 * Opens a short link with its game data through GamerManager, which hands the outcome to
 * ShortLinkCallback.
 */
package com.privetec.sdk.combo

import android.app.Activity

import com.privetec.sdk.combo.manager.GamerManager

internal fun Combo.openShortLinkAction(
    activity: Activity,
    shortLink: String,
    gameData: Map<String, String>
) {
    GamerManager.openShortLink(activity, shortLink, gameData, ShortLinkCallback)
}
