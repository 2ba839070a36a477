/*
 * Builds the purchase log text when invoked; for example, token "t1" gives " purchase  orderToken
 * = t1 ".
 */
package com.privetec.sdk.combo

internal class PurchaseLogMessage(private val orderToken: String) : () -> String {
    override fun invoke(): String = " purchase " +
            " orderToken = $orderToken "
}
