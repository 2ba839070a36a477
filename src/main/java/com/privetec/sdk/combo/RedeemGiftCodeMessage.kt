/*
 * Supplies a fixed log message for the gift code redemption callback.
 */
package com.privetec.sdk.combo

internal object RedeemGiftCodeMessage : () -> String  {
    override fun invoke(): String {
        return "onRedeemGiftCode"
    }
}
