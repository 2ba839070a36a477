/*
 * Builds the preload-failure log text when invoked, embedding the held error through its string
 * form.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

internal class PreloadFailMessage(private val error: InternalError) : () -> String {
    override fun invoke(): String {
        return "onPreloadFail error = $error"
    }
}
