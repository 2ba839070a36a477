/*
 * Carries a registration's comboId and idp, both defaulting to empty.
 */
package com.privetec.sdk.combo.model

data class RegisterEvent(val comboId: String = "", val idp: String = "")
