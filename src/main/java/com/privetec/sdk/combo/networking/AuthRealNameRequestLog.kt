/*
 * Builds "authRealName:" followed by the request serialized with toJson, and does so only when
 * invoked.
 */
package com.privetec.sdk.combo.networking

import com.privetec.sdk.combo.networking.model.AuthRealName
import com.privetec.sdk.core.utils.toJson

internal class AuthRealNameRequestLog(private val request: AuthRealName.Request) : () -> String {
    override fun invoke(): String {
        return "authRealName:" + request.toJson()
    }
}
