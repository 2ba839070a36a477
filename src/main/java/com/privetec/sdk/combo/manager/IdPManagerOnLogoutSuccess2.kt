/*
 * Supplies the fixed text "onLogoutSuccess"; no event data is captured or included.
 */
package com.privetec.sdk.combo.manager

object IdPManagerOnLogoutSuccess2 : () -> String {
    override fun invoke(): String = "onLogoutSuccess"
}
