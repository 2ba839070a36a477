/*
 * Returns the constant "SdkCallback# " prefix, the same as the other tag objects.
 */
package com.privetec.sdk.combo

internal object LogoutFailTag : () -> String {

    override fun invoke(): String {
        return "SdkCallback# "
    }
}
