/*
 * Gives each feature constant a fixed integer code, numbered in order from zero to five.
 */
package com.privetec.sdk.api.model.options

enum class ComboSDKFeature(val value: Int) {

    UPDATE_GAME(0),

    QUIT(1),

    PRODUCT_QUANTITY(2),

    PRIVETEC_ACCOUNT(3),

    CONTACT_SUPPORT(4),

    REPORT_DOUYIN_CUSTOM_EVENT(5)
}
