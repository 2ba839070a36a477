package com.privetec.sdk.combo.networking.model

/**
 * `RequestAdImpression.Request` 的可选参数 `context` 的数据结构不是能够预先确定的，这个占位类型用于标记该数据结构。
 */
open class ServerAdContext
