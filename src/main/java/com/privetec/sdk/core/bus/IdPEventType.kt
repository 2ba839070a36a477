/*
 * Holds the event-name strings for login, logout, login cancel, kick-out, account switch and quit
 * outcomes.
 */
package com.privetec.sdk.core.bus

@Retention(AnnotationRetention.SOURCE)
annotation class IdPEventType {
    companion object {
        const val loginSuccess: String = "login_success"
        const val loginFail: String = "login_failure"
        const val logoutSuccess: String = "logout_success"
        const val logoutFail: String = "logout_failure"
        /**
         * Constants without a declared type are still String, inferred from their literals.
         */
        const val loginCancel = "login_cancel"
        const val kickOut = "kick_out"
        const val switchAccountSuccess = "switch_account_success"
        const val quitSuccess: String = "quit_success"
        const val quitFail: String = "quit_fail"
    }
}
