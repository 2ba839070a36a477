/*
 * Supplies the log tag "Combo#" for setup failure messages.
 */
package com.privetec.sdk.combo

internal object SetupFailLogTag : () -> String {
    override fun invoke(): String = "Combo#"
}
