/*
 * Builds the login log text with the UI mode, which prints as null when absent.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.UIMode

internal class LoginUiModeMessage(private val uiMode: UIMode?) : () -> String {

    override fun invoke(): String {
        return "login sdk_ui_mode = $uiMode"
    }
}
