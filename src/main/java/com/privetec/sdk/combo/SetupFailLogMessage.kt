/*
 * Formats the error of a setup failure event as the text "onSetupFail = <error>".
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.SetupFailMessage

internal class SetupFailLogMessage(private val event: SetupFailMessage) : () -> String {
    override fun invoke(): String = "onSetupFail = ${event.error}"
}
