/*
 * Immutable holder of a single shouldExit flag, compared by reference.
 */
package com.privetec.sdk.combo.model

internal class KickOutMessage(
    val shouldExit: Boolean
)
