/*
 * Lists six module kinds in a fixed order.
 */
package com.privetec.sdk.combo.model

enum class ModuleType {
    IDP,
    STORE,
    AD,
    ANALYTICS,
    ERROR_TRACKING,
    SHARE
}
