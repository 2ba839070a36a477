/*
 * Stores a setup error in Combo.setupError and replaces any earlier value.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

internal object SetupErrorHandler : (InternalError) -> Unit {
    override fun invoke(error: InternalError) {
        Combo.setupError = error
    }
}
