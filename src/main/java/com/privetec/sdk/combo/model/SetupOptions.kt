package com.privetec.sdk.combo.model

/**
 * 初始化选项
 *
 * @property gameId 开发者联运后台产品 ID
 * @property publishableKey 开发者创建的公钥
 * @property endpoint 服务端接口域名
 * @property extra 扩展参数
 */
public data class SetupOptions(
    public val gameId: String,
    public val publishableKey: String,
    public val endpoint: String,
    public val extra: Map<String, Any>
)
