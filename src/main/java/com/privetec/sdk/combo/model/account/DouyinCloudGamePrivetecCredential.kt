/*
 * Holds a Douyin cloud game token and its risk info as a Credential, and derives a
 * DouyinCloudGameCredential and a PrivetecCredential from them on demand.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep

@Keep
data class DouyinCloudGamePrivetecCredential(
    val cloudGameToken: String,
    val riskControlInfo: String
) : Credential() {
    companion object {
        const val IDP = "privetec"
    }

    override val idp: String
        get() = IdP.DOUYIN_CLOUD_GAME.domain

    /**
     * Built once on first read, and left out of data-class equals because it is a body property.
     */
    val cloudGameCredential: DouyinCloudGameCredential by lazy {
        DouyinCloudGameCredential(cloudGameToken, riskControlInfo)
    }

    val placeholderPrivetecCredential: PrivetecCredential by lazy {
        PrivetecCredential("", "", "")
    }
}
