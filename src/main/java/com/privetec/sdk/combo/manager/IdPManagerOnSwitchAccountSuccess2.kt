/*
 * Supplies the fixed text "onSwitchAccountSuccess"; no account details are captured or included.
 */
package com.privetec.sdk.combo.manager

object IdPManagerOnSwitchAccountSuccess2 : () -> String {
    override fun invoke(): String = "onSwitchAccountSuccess"
}
