/*
 * Enumerates five IdPType constants; their declaration order fixes each ordinal and the values()
 * order.
 */
package com.privetec.sdk.combo.manager

enum class IdPType {
    DEVICE,
    GOOGLE_PLAY,
    FACEBOOK,
    TAPTAP,
    PRIVETEC
}
