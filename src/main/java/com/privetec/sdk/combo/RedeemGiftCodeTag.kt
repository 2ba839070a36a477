/*
 * Supplies the tag text for the gift code redemption callback log.
 */
package com.privetec.sdk.combo

internal object RedeemGiftCodeTag : () -> String {
    override fun invoke(): String = "SdkCallback# "
}
