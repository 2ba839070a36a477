/*
 * Returns the constant "SdkCallback# " prefix, the same as every other tag object.
 */
package com.privetec.sdk.combo

internal object OpenShortLinkFailTag : () -> String {

    override fun invoke(): String {
        return "SdkCallback# "
    }
}
