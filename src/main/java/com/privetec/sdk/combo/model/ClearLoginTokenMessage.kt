/*
 * Immutable holder of one credential; a plain class, so equality is by reference.
 */
package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.account.Credential

internal class ClearLoginTokenMessage(
    val credential: Credential
)
