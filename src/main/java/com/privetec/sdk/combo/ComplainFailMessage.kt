/*
 * Builds, each time it is invoked, a complain-failure text that ends with the error's string form.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

internal class ComplainFailMessage(private val error: InternalError) : () -> String {

    override fun invoke(): String {
        return "onComplainFail error = $error"
    }
}
