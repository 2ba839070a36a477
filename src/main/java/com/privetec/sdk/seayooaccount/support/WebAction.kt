/*
 * Holds string constants naming the delete-account and change-password actions.
 */
package com.privetec.sdk.seayooaccount.support

internal object WebAction {
    const val DELETE_ACCOUNT = "delete_account"
    const val CHANGE_PASSWORD = "change_password"
}
