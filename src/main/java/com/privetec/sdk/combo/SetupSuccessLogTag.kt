/*
 * Supplies the log tag "Combo#" for setup success messages.
 */
package com.privetec.sdk.combo

internal object SetupSuccessLogTag : () -> String {
    override fun invoke(): String = "Combo#"
}
