/*
 * Builds the log text for a loaded ad from the AdInfo's string form.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.ad.AdInfo

internal class ShowAdLoadedMessage(
    private val adInfo: AdInfo
) : () -> String {
    override fun invoke() = "ad is loaded adInfo = $adInfo "
}
