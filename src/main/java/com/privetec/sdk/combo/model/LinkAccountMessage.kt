/*
 * Holds two credentials, the base one and linkCredential, without value equality.
 */
package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.account.Credential

internal class LinkAccountMessage(
    val credential: Credential,
    val linkCredential: Credential
)
