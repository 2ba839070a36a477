/*
 * Converts link-type strings to enum constants: fromString passes the string to a private matcher
 * that compares it with each constant's value.
 */
package com.privetec.sdk.combo.model.gamer

enum class LinkType(val value: String) {
    EVENT("event"),
    WJX("wjx"),
    WEIXIN("weixin");

    companion object {
        // Unknown values fall back to WJX
        private fun toLinkType(value: String): LinkType {
            if(value == WEIXIN.value) {
                return WEIXIN
            }else if(value == EVENT.value) {
                return EVENT
            }else if(value == WJX.value) {
                return WJX

            }
            // Reached for any string that matches none of the three values, including an empty
            // string.
            return WJX
        }

        fun fromString(value: String): LinkType {
            return toLinkType(value)
        }
    }
}
