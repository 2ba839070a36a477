package com.privetec.sdk.combo.model.ad

/**
 *广告渠道
 */
enum class AdNetworkPlatform {
    /**
     * Ordinals follow declaration order, so reordering entries changes any ordinal-based value.
     */
    CSJ,//穿山甲
    TENCENT,//腾讯ADN
    KUAISHOU,//快手
    BAIDU,//百度
    GROMORE,//gromore
    OPPO,//oppo
    VIVO,//vivo
    XIAOMI,//小米
    HUAWEI,//华为
    HONOR,//荣耀
    M4399,//四三九九
    UNKNOWN,//未知
}
