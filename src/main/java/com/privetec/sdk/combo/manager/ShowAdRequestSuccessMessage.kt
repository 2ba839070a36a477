/*
 * Builds the log text for a successful show request from the AdInfo's string form.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.ad.AdInfo

internal class ShowAdRequestSuccessMessage(
    private val adInfo: AdInfo
) : () -> String {
    override fun invoke() = "request rewarded ad success data =  $adInfo"
}
