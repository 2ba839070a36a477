/*
 * Maps each share target to an integer value: SYSTEM 0, TAPTAP 1.
 */
package com.privetec.sdk.combo.model

enum class ShareTarget(val value: Int) {
    SYSTEM(0),
    TAPTAP(1)
}
