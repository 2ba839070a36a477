/*
 * Supplies the tag text for the purchase success callback log.
 */
package com.privetec.sdk.combo

internal object PurchaseSuccessTag : () -> String {
    override fun invoke(): String = "SdkCallback# "
}
