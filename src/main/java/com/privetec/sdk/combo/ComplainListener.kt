/*
 * Callbacks for a complaint request: complain on success, complainFail with the error.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

interface ComplainListener {
    fun complain()
    fun complainFail(error: InternalError)
}
