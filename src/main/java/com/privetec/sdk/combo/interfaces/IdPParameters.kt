package com.privetec.sdk.combo.interfaces

/**
 * 对外暴露的赛邮云服务参数。
 */
public data class IdPParameters(
    val gameId: String
)
