/*
 * Logout callbacks: a reason string on logout, an InternalError on failure.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

interface LogoutListener {
    fun onLogout(reason:String)
    fun onLogoutFail(error: InternalError)
}
