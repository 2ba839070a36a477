package com.privetec.sdk.api.model.options

/**
 * SDK 界面语言首选项。value 即本地保存的值，也是 Unity 侧使用的编号。
 */
enum class LanguagePreference(val value: Int) {
    // 跟随系统
    FollowSystem(0),

    // 简体中文
    ChineseSimplified(1),

    // 英文
    English(2)
}
