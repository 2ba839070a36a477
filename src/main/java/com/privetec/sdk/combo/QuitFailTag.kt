/*
 * Supplies the tag text for the quit failure callback log.
 */
package com.privetec.sdk.combo

internal object QuitFailTag : () -> String {
    override fun invoke(): String = "SdkCallback# "
}
