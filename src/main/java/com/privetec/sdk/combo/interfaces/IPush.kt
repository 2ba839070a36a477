package com.privetec.sdk.combo.interfaces

import android.app.Activity

/**推送逻辑的相关接口*/
interface IPush : IFeature {
    /**
     * 初始化推送
     */
    fun setup(activity: Activity, key: String)

    /**设置推送的别名*/
    fun setAliases(activity: Activity, aliases: Map<String, String?>)

    /**设置推送的tags标签*/
    fun setTags(activity: Activity, tags: Array<String>)

    /**推送平台的推送token*/
    val deviceToken: String
}
