/*
 * Picks the cloud game handler for the current distro, or null.
 */
package com.privetec.sdk.combo.cloudgame

import com.privetec.sdk.combo.Combo
import com.privetec.sdk.combo.parmeters.GlobalParameters

object CloudGameHandlerFactory {
    private const val DOUYIN_DISTRO = "douyin_cloudgame_distro"
    fun create(): CloudGameHandler? {
        val distro = Combo.distro
        // A blank distro yields null before matching, so it can never equal a blank configured
        // value.
        if (distro.isBlank()) {
            return null
        }
        return when (distro) {
            GlobalParameters.getStringValue(DOUYIN_DISTRO) -> DouyinCloudGameHandler()
            else -> null
        }
    }
}
