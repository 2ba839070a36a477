/*
 * Supplies the log tag "Combo#" for purchase messages.
 */
package com.privetec.sdk.combo

internal object PurchaseLogTag : () -> String {
    override fun invoke(): String = "Combo#"
}
