/*
 * Holds a network exception and returns that same instance when invoked.
 */
package com.privetec.sdk.combo.networking

internal class NetworkExceptionProvider(private val e: Exception) : () -> Throwable {
    override fun invoke(): Throwable {
        return e

    }
}
