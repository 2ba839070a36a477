package com.privetec.sdk.combo.model

/**
 * Data class for succeed preload ad messages.
 *
 * @property [placemenId] The placemenId of the preload success.
 */
data class PreloadSuccessMessage(val placemenId: String)
