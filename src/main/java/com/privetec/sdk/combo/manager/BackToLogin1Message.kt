package com.privetec.sdk.combo.manager

/**
 * Fixed message for a login retry on the privetec path; no runtime values.
 */
internal object BackToLogin1Message : () -> String {

    override fun invoke(): String {
        return "handleLoginRetry privetec"
    }
}
