/*
 * Reports a validation outcome: the possibly updated user, or an error.
 */
package com.privetec.sdk.combo.validation

import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.InternalError

interface ValidationCallback {
    fun onSuccess(user: User)
    fun onError(error: InternalError)
}
