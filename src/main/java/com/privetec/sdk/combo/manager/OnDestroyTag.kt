/*
 * Supplies two constant log tags as no-argument functions: one for AdsManager and one for
 * IdPManager.
 */
package com.privetec.sdk.combo.manager

internal object OnDestroyTag : () -> String {
    override fun invoke(): String {
        return "AdsManager"
    }
}

internal object IdPManagerOnDestroyTag : () -> String {

    override fun invoke(): String {
        return "IdPManager"
    }
}
