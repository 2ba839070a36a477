/*
 * Immutable holder of a credential and an external id string, without value equality.
 */
package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.account.Credential

internal class CheckIdentityExistsMessage(
    val credential: Credential,
    val externalId: String
)
