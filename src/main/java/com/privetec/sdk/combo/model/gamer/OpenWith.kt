/*
 * Converts the strings browser and webview to enum constants: fromString passes the string to a
 * private matcher.
 */
package com.privetec.sdk.combo.model.gamer

enum class OpenWith(val value: String) {
    Browser("browser"),
    Webview("webview");

    companion object {
        // Unknown values fall back to Webview
        private fun toOpenWith(value: String): OpenWith {
            if(value == Webview.value) {
                return Webview
            }else if(value == Browser.value) {
                return Browser
            }
            // Matching is exact and case-sensitive, so "BROWSER" also yields Webview.
            return Webview
        }

        fun fromString(value: String): OpenWith {
            return toOpenWith(value)
        }
    }
}
