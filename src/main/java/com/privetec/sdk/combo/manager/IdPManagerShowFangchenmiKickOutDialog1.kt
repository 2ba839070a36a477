/*
 * Passes the kick-out dialog routine to IdPManager.withActivity, which takes an Activity callback.
 */
package com.privetec.sdk.combo.manager

internal fun showFangchenmiKickOutDialog() {
    IdPManager.withActivity(IdPManagerShowFangchenmiKickOutDialog11)
}
