/*
 * One chain link: check the user, then report through the callback.
 */
package com.privetec.sdk.combo.validation

import android.app.Activity
import com.privetec.sdk.combo.model.account.User

interface ValidationStep {
    fun validate(activity: Activity, user: User, callback: ValidationCallback)
}
