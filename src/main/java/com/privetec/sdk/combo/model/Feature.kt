package com.privetec.sdk.combo.model

/**
 * Each value carries an explicit code, so keep codes unique and don't rely on ordinal.
 */
enum class Feature(val value: Int) {
    //更新游戏
    UPDATE_GAME(0),

    //游戏退出
    QUIT(1),

    //分享
    SHARE(2),

    //购买数量调整
    PRODUCT_QUANTITY(3),

    //Seayoo账号
    PRIVETEC_ACCOUNT(4),

    //游戏客服
    CONTACT_SUPPORT(5),

    //抖音自定义事件上报
    REPORT_DOUYIN_CUSTOM_EVENT(6);
}
