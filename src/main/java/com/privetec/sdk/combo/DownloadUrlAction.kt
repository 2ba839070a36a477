/*
 * Fetches the download URL for the current game ID, distro and variant, logs it at debug level,
 * and passes it to the listener.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.utils.LogUtils

internal suspend inline fun downloadUrlAction(listener: DownloadUrlListener) {
    // Only InternalError is turned into onDownloadUrlFail, and other exceptions propagate. If the
    // fetch fails, both the log line and onDownloadUrl are skipped.
    try {
        val url = ComboClient.getDownloadUrl(
            gameId = Combo.getGameId(), distro = Combo.distro, variant = Combo.getVariant()
        )
        LogUtils.debug({ "Combo#" }, { "getDownloadUrl = $url" })
        listener.onDownloadUrl(url)
    } catch (error: InternalError) {
        listener.onDownloadUrlFail(error)
    }
}
