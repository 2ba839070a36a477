/*
 * Lists a user error whose string value is exposed through error.
 */
package com.privetec.sdk.seayooaccount.support

enum class UserErrors(val error: String) {
    MOBILE_NOT_IN_ALLOWLIST("mobile_not_in_allowlist")
}
