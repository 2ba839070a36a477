/*
 * Starts a logout through the identity provider manager for the given activity.
 */
package com.privetec.sdk.combo

import android.app.Activity

import com.privetec.sdk.combo.manager.IdPManager

internal fun logoutAction(activity: Activity) {
    IdPManager.logout(activity)
}
