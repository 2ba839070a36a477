/*
 * Supplies the fixed text "onUpdateGameSuccess"; no event data is captured or included.
 */
package com.privetec.sdk.combo.manager

object IdPManagerOnUpdateGameSuccess2 : () -> String {
    override fun invoke(): String = "onUpdateGameSuccess"
}
