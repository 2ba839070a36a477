/*
 * Supplies the constant string "IdPManager" every time this function object is invoked.
 */
package com.privetec.sdk.combo.manager

object IdPManagerOnUpdateGameFail1 : () -> String {
    override fun invoke(): String = "IdPManager"
}
