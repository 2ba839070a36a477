/*
 * Produces a deferred log line that renders a link-identity request through the toJson extension,
 * after the prefix linkIdentity:.
 */
package com.privetec.sdk.combo.networking

import com.privetec.sdk.combo.networking.model.LinkIdentity
import com.privetec.sdk.core.utils.toJson

internal class LinkIdentityLogMessage(private val request: LinkIdentity.Request) :
    () -> String {

    override fun invoke(): String {
        return "linkIdentity:${request.toJson()}"
    }
}
