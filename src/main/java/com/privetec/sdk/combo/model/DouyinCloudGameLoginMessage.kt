/*
 * Plain immutable holder of a combo id and a game code string.
 */
package com.privetec.sdk.combo.model

internal class DouyinCloudGameLoginMessage(
    val comboId: String,
    val gameCode: String
)
