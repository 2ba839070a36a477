/*
 * Wraps a caught exception in a function that returns the same instance.
 */
package com.privetec.sdk.combo.networking

internal class ExceptionProvider(private val e: Exception) : () -> Throwable {
    override fun invoke(): Throwable {
        return e

    }
}
