/*
 * Supplies the fixed log message text for a successful short-link open.
 */
package com.privetec.sdk.combo

internal object OpenShortLinkSuccessMessage : () -> String {
    override fun invoke(): String = "onOpenShortLinkSuccess"
}
