/*
 * Returns the fixed prefix text "SdkCallback# ", the same one every other tag object here returns.
 */
package com.privetec.sdk.combo

internal object ComplainFailTag : () -> String {

    override fun invoke(): String {
        return "SdkCallback# "
    }
}
