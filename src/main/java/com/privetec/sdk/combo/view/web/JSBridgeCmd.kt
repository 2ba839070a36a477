package com.privetec.sdk.combo.view.web

/**
 * JSBridge 支持的指令
 * @property value 字符串值
 */
internal enum class JSBridgeCmd(val value: String) {
    /**
     * Values must match the page's "cmd" string exactly; LIST reports every entry.
     */
    CLOSE("close"),
    OPEN_IN_BROWSER("open_in_browser"),
    LIST("list"),
}
