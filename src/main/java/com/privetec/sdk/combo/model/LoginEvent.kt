/*
 * Data class with comboId and idp strings, both optional through defaults.
 */
package com.privetec.sdk.combo.model

internal data class LoginEvent(
    val comboId: String = "",
    val idp: String = ""
)
