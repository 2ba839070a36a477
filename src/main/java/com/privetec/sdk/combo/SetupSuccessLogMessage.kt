/*
 * Supplies the fixed log text "onSetupSuccess" for a successful setup.
 */
package com.privetec.sdk.combo

internal object SetupSuccessLogMessage : () -> String {
    override fun invoke(): String = "onSetupSuccess"
}
