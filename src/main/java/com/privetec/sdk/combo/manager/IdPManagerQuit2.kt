/*
 * Supplies the fixed text "quit" whenever invoked, with no captured state.
 */
package com.privetec.sdk.combo.manager

object IdPManagerQuit2 : () -> String {
    override fun invoke(): String = "quit"
}
