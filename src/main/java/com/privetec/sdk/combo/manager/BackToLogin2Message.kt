/*
 * Returns the fixed log message for a third idp login retry.
 */
package com.privetec.sdk.combo.manager

internal object BackToLogin2Message : () -> String {

    override fun invoke(): String {
        return "handleLoginRetry third idp"
    }
}
