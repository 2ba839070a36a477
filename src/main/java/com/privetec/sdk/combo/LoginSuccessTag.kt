/*
 * Returns the fixed "SdkCallback# " prefix text that is shared with the other tag objects.
 */
package com.privetec.sdk.combo

internal object LoginSuccessTag : () -> String {

    override fun invoke(): String {
        return "SdkCallback# "
    }
}
