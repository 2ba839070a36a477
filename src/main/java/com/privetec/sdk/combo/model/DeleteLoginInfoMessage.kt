/*
 * Plain holder of one external id string, compared by reference.
 */
package com.privetec.sdk.combo.model

internal class DeleteLoginInfoMessage(
    val externalId: String
)
