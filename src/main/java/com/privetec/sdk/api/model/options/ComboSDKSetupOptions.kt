/*
 * Requires a game id and a publishable key; endpoint and the extra map are mutable and start as
 * null.
 */
package com.privetec.sdk.api.model.options

data class ComboSDKSetupOptions(
    val gameId: String,
    val publishableKey: String,
    var endpoint: String? = null,
    var extra: Map<String, Any>? = null
)
