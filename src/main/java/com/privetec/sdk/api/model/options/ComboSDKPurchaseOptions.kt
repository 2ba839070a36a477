/*
 * Wraps a required order token and an optional description; @JvmOverloads lets Java callers omit
 * the description.
 */
package com.privetec.sdk.api.model.options

data class ComboSDKPurchaseOptions @JvmOverloads constructor(
    val orderToken: String,
    val productDescription: String? = ""
)
