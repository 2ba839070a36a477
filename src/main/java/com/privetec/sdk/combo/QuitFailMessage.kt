/*
 * Builds the quit-failure log text when invoked, embedding the held error's string form.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

internal class QuitFailMessage(private val error: InternalError) : () -> String {
    override fun invoke(): String {
        return "onQuitFail  = $error"
    }
}
