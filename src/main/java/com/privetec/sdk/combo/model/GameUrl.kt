package com.privetec.sdk.combo.model

/**
 * Codes 0 to 4 are set explicitly and do not depend on declaration order.
 */
enum class GameUrl(val value: Int) {
    //用户协议
    USER_AGREEMENT(0),

    //隐私政策
    PRIVACY_POLICY(1),

    //儿童隐私协议
    PRIVACY_CHILDREN(2),

    //三方信息共享清单
    THIRD_PARTY(3),

    //防沉迷能力披露
    FANGCHENMI(4);
}
