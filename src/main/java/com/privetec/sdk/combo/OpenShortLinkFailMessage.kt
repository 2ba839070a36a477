/*
 * Builds, when invoked, a short-link failure text with the error appended after a single space.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

internal class OpenShortLinkFailMessage(private val error: InternalError) : () -> String {

    override fun invoke(): String {
        return "onOpenShortLinkFail $error"
    }
}
