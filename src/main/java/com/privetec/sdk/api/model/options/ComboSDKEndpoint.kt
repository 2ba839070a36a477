/*
 * Maps each of the two endpoint constants to a base URL string held in value.
 */
package com.privetec.sdk.api.model.options

enum class ComboSDKEndpoint(val value: String) {

    CHINA("https://api.china.example"),

    GLOBAL("https://api.global.example")
}
