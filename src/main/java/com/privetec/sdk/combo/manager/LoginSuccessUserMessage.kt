/*
 * Creates a message that reads IdPManager.user when it is invoked, not when it is created.
 */
package com.privetec.sdk.combo.manager

@Suppress("FunctionName")
internal fun LoginSuccessUserMessage() = object : () -> String {
    override fun invoke(): String {
        return "loginSuccess = ${IdPManager.user}"
    }
}
