/*
 * Exposes a stored Exception as a no-argument function returning it on every call.
 */
package com.privetec.sdk.combo.networking

internal class ProcessResponseExceptionProvider(private val e: Exception) : () -> Throwable {
    override fun invoke(): Throwable {
        return e
    }
}
