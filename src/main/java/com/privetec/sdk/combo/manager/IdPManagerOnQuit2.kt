/*
 * Supplies the fixed text "onQuit " with a trailing space and no details.
 */
package com.privetec.sdk.combo.manager

object IdPManagerOnQuit2 : () -> String {
    override fun invoke(): String = "onQuit "
}
