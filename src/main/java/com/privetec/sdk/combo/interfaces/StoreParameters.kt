/*
 * Holds the endpoint, game id, publishable key and distro passed to IStore.setup.
 */
package com.privetec.sdk.combo.interfaces

public data class StoreParameters(
    val endpoint: String,
    val gameId: String,
    val publishableKey: String,
    val distro: String
)
