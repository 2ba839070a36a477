/*
 * Login result callbacks: the logged-in User on success, an InternalError on failure.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.InternalError

interface LoginListener {
    fun onLoginSuccess(user: User)
    fun onLoginFail(error: InternalError)
}
