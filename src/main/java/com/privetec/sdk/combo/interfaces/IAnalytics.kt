package com.privetec.sdk.combo.interfaces

import android.app.Activity
import android.content.Context

/**
 * Only setup must be implemented; the two lookups default to empty results.
 */
interface IAnalytics {
    /**
     * 初始化数数配置相关参数
     * @param activity Activity 对象
     * @param accountId 数数配置的 AccountId
     */
    fun setup(activity: Activity, accountId: String)

    /**
     * 获取数数配置
     * 注意：如果没有使用带 A/B 测试功能的产品版本，请勿重载该方法，确保它不会获取到任何实验 ID/变量
     * 获取实验 id/变量后可做相应处理，建议用于数数埋点补充展示/共享参数
     */
    fun getVariant(context: Context): String {
        return ""
    }

    /**
     * 获取数数配置
     * 注意：如果没有使用带 A/B 测试功能的产品版本，请勿重载该方法，确保它不会获取到任何实验 ID/变量
     * 可以通过重写该方法扩展其他参数到数数中，业务接入方也需要自行对高管/运营等数数看板配置相关参数来确保真正使用到此些参数
     * 默认返回一个空的 Map 代表不追加其他 Super 参数
     */
    fun getThinkingDataSuperProperties(context: Context): Map<String, String> {
        // A new map on every call, so results never share state between callers.
        return mutableMapOf()
    }
}
