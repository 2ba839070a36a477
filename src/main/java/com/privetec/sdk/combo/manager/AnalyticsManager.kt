package com.privetec.sdk.combo.manager

import android.app.Activity
import android.content.Context
import com.privetec.sdk.combo.interfaces.IAnalytics
import com.privetec.sdk.combo.model.DouyinCustomEventMessage
import com.privetec.sdk.combo.model.Feature
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.PurchaseEvent
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.core.bus.Bus
import java.util.EnumMap
import java.util.Random
import java.util.UUID

/**
 *用于管理数据埋点模块
 *
 */
object AnalyticsManager {
    private const val tag = "AnalyticsManager"
    //用于存储IAnalytics实例的枚举映射
    private lateinit var analyticsMap: EnumMap<Module, IAnalytics>

    /**
     * 随机生成支付渠道
     */
    private fun getRandomStore(): String {
        val stores = arrayOf("wechat", "alipay")
        val random = Random()
        return stores[random.nextInt(stores.size)]
    }

    /**
     *方法接收一个context参数，并从analyticsMap中收集所有IAnalytics模块的ThinkingData相关属性
     *
     * @param context 上下文，用于获取设备或应用程序的特定信息。
     * @return 返回一个包含所有IAnalytics模块的ThinkingData属性键值对的Map对象。
     */
    fun getThinkingDataSuperProperties(context:Context):Map<String,String>{
        //用于存储所有的ThinkingData超级属性。
        val superProperties: MutableMap<String, String> = LinkedHashMap()

        //获取所有的IAnalytics模块并将它们的ThinkingData超级属性添加到superProperties中
        analyticsMap.forEach { (_, iAnalytics) ->
             superProperties.putAll(iAnalytics.getThinkingDataSuperProperties(context))
        }
        // Keys from later modules overwrite equal keys from earlier ones. Insertion order follows
        // Module declaration order.
        return superProperties
    }
    /**
     * 获取变体.
     *
     * @param context The context.
     * @return The variant.
     */
    fun getVariant(context: Context): String {
        // Modules are visited in Module declaration order, and the first non-empty variant wins.
        // Returns "" if none has one.
        analyticsMap.forEach { (_, iAnalytics) ->
            val variant = iAnalytics.getVariant(context)
            if(variant.isNotEmpty()){
                return variant
            }
        }
        return ""
    }
    /**
     * 判断指定的Feature是否可用
     *
     * @param feature 特定策略
     *                类型：Feature
     * @return 是否可用
     *         类型：Boolean
     */
    fun isFeatureAvailable(feature: Feature): Boolean {
        return when (feature) {
            // Checks isInitialized first, so calling this before loadModules returns false instead
            // of throwing.
            Feature.REPORT_DOUYIN_CUSTOM_EVENT -> {
                ::analyticsMap.isInitialized && analyticsMap.containsKey(Module.DOUYIN)
            }

            else -> { false }
        }
    }

    internal fun loadModules(analyticsMap: EnumMap<Module, IAnalytics>) {
        AnalyticsManager.analyticsMap = analyticsMap
    }

    private const val SDK_DISABLE_PROMO_PSEUDO_PURCHASE = "sdk_disable_promo_pseudo_purchase"

    /**
     *
     * 构造一个伪购买事件并通过 Bus 发送。
     *
     * @param amount 伪购买金额。
     *
     */
    fun promoPseudoPurchase(amount: Int) {
        LogUtils.info(tag, "promoPseudoPurchase called amount = $amount")

        val promoPseudoPurchaseEnable = GlobalParameters.getBooleanValue(
            SDK_DISABLE_PROMO_PSEUDO_PURCHASE, false
        )

        // A true value for this key stops the event. The default false keeps it enabled.
        if (promoPseudoPurchaseEnable) {

            LogUtils.error(tag, "promoPseudoPurchase is disabled")
            return
        }

        // Zero and negative amounts are rejected before any event is built.
        if (amount <= 0) {

            LogUtils.error(tag, "promoPseudoPurchase called: amount must be greater than 0")
            return
        }

        val transactionId = UUID.randomUUID().toString()
        // The id is derived from the amount, e.g. amount 6 gives "product_6" for both id and name.
        val productId = "product_${amount}"
        val productName = "product_${amount}"
        // The store is picked at random from "wechat" and "alipay".
        val store = getRandomStore()
        // With no logged-in user the event carries an empty comboId.
        val comboId = IdPManager.user?.comboId ?: ""
        val purchaseEvent = PurchaseEvent(
            amount = amount,
            currency = "CNY",
            orderId = transactionId,
            productId = productId,
            productName = productName,
            quantity = 1,
            store = store,
            comboId = comboId
        )

        LogUtils.info(tag, "purchaseEvent = $purchaseEvent")

        Bus.post(purchaseEvent)
    }
    fun reportDouyinCustomEvent(eventName: String, parameters: Map<String, String>) {
        // Without the DOUYIN module the event is dropped silently.
        if (!isFeatureAvailable(Feature.REPORT_DOUYIN_CUSTOM_EVENT)) {
            return
        }
        val douyinCustomEventMessage = DouyinCustomEventMessage(
            eventName = eventName,
            parameters = parameters
        )
        Bus.post(douyinCustomEventMessage)
    }

    fun setup(activity: Activity, thinkingDataDistinctId: String) {
        // loadModules must run first, or reading analyticsMap throws.
        analyticsMap.forEach { (_, iAnalytics) ->
            iAnalytics.setup(activity, thinkingDataDistinctId)
        }
    }

}
