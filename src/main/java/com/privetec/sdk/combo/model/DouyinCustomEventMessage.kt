/*
 * Data class carrying an event name and a string-to-string parameter map.
 */
package com.privetec.sdk.combo.model

internal data class DouyinCustomEventMessage(
    val eventName: String,
    val parameters: Map<String, String>
)
