package com.privetec.sdk.combo.model

/**
 * SDK 界面模式，value 为参数 sdk_ui_mode 的取值。
 */
enum class UIMode(val value: String) {
    // 中国区
    CHINA("china"),

    // 海外
    GLOBAL("global")
}
