/*
 * Runs in-app purchases across the loaded store modules and reports their results to the SDK
 * callback. loadModules must be called first: it stores the module map and registers this object
 * on the bus. purchase records the product description, picks a store and calls confirmOrder,
 * which asks ComboClient to confirm the order token, keeps the returned order in curOrder and
 * starts the store's purchase flow. Purchase outcomes come back as bus messages on the main
 * thread; each handler logs with order details and calls Callback, and a success also posts a
 * PurchaseEvent built from curOrder.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import android.content.Context
import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.interfaces.IStore
import com.privetec.sdk.combo.interfaces.StoreParameters
import com.privetec.sdk.combo.model.Feature
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.PurchaseCancelMessage
import com.privetec.sdk.combo.model.PurchaseEvent
import com.privetec.sdk.combo.model.PurchaseFailMessage
import com.privetec.sdk.combo.model.PurchasePendingMessage
import com.privetec.sdk.combo.model.PurchaseSuccessMessage
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.FeatureNotAvailable
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.convertToMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.EnumMap

internal object StoreManager {
    internal val tag: String = "StoreManager"

    /**
     * lateinit, so any method that reads it before loadModules throws
     * UninitializedPropertyAccessException. As an EnumMap it iterates in Module declaration order.
     */
    private lateinit var storeMap: EnumMap<Module, IStore>
    /**
     * Set only after a successful confirmOrder and never cleared here, so it holds the last
     * confirmed order; log params, error tracking and postPurchaseEvent all read it.
     */
    internal var curOrder: Order? = null
    private var curProductDescription: String = ""

    private fun confirmOrder(activity: Activity, orderToken: String, store: IStore) {
        // Only InternalError is caught, and it is reported as a purchase failure; any other
        // exception escapes the coroutine.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val orderWithParams = ComboClient.confirmOrder(orderToken, store.storeContext)
                LogUtils.debug({ tag }, { "confirmOrder result = $orderWithParams" })
                // Assigned before store.purchase so that the bus handlers for this purchase can
                // attach this order's fields.
                curOrder = orderWithParams.order
                LogUtils.debug(tag, "confirmOrder success", true, createLogParams())
                store.purchase(activity, orderWithParams.order, orderWithParams.purchaseOptions)
            } catch (e: InternalError) {
                LogUtils.error({ tag }, { "confirmOrder fail = $e" }, true)
                Callback.onPurchaseFail(e)
            }
        }
    }

    fun getModuleVersionNames(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        storeMap.forEach {
            // One entry per loaded module, keyed by its moduleName, with that store's version as
            // the value.
            map[it.key.moduleName] = it.value.version
        }
        return map
    }

    fun isFeatureAvailable(feature: Feature): Boolean {
        // Returns true as soon as any store supports the feature; an empty map gives false.
        storeMap.values.forEach {
            if (it.isFeatureAvailable(feature)) {
                return true
            }
        }
        return false
    }

    internal fun loadModules(storeMap: EnumMap<Module, IStore>) {
        this.storeMap = storeMap
        // Registration lets the @Subscribe handlers below receive purchase messages; onDestroy
        // undoes it.
        Bus.register(this)
    }

    fun onDestroy() {
        LogUtils.debug({ tag }, { "EventBus.unregister(this)" })
        Bus.unregister(this)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseCancel(event: PurchaseCancelMessage) {
        LogUtils.debug({ tag }, { "onPurchaseCancel ${event.error}" }, true, createLogParams())
        // A cancel has no callback of its own and reaches the caller through onPurchaseFail.
        Callback.onPurchaseFail(event.error)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseFail(event: PurchaseFailMessage) {
        LogUtils.debug(tag, "onPurchaseFail ${event.error}", true, createLogParams())
        // When an order is current and converts to a map, the tracked error carries it under the
        // "Order" context key.
        ErrorTrackingManager.captureInfo(event.error) { scope ->
            curOrder?.let { order ->
                order.convertToMap()?.let { orderMap ->
                    scope.contextMap["Order"] = orderMap
                }
            }
        }
        Callback.onPurchaseFail(event.error)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchasePending(event: PurchasePendingMessage) {
        LogUtils.debug({ tag }, { "onPurchasePending ${event.error}" }, true, createLogParams())
        // A pending purchase is also reported as a failure, using the event's error.
        Callback.onPurchaseFail(event.error)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseSuccess(event: PurchaseSuccessMessage) {
        LogUtils.debug({ tag }, { "onPurchaseSuccess $event" }, true, createLogParams())
        // Only success messages without a transaction trigger the callback and the PurchaseEvent;
        // a message with a transaction is only logged here.
        if (null == event.transaction) {
            Callback.onPurchaseSuccess(event.orderId)
            postPurchaseEvent()
        }
    }


    private fun createLogParams(): Map<String, Any> {
        // Keys are added only when their source exists: with no confirmed order and no signed-in
        // user the map is empty.
        return HashMap<String, Any>().also { params ->
            curOrder?.let {
                params["combo.order_id"] = it.orderId
                params["combo.product_id"] = it.productId
                params["combo.product_name"] = it.productName
            }
            IdPManager.user?.let {
                params["combo.combo_id"] = it.comboId
            }
        }
    }

    private fun postPurchaseEvent() {
        // Nothing is posted when no order has been confirmed.
        curOrder?.let {
            Bus.post(
                PurchaseEvent(
                    amount = it.amount,
                    currency = it.currency,
                    orderId = it.orderId,
                    productId = it.productId,
                    productName = it.productName,
                    productDescription = curProductDescription,
                    quantity = it.quantity,
                    status = it.status,
                    store = it.store,
                    comboId = IdPManager.user?.comboId ?: ""
                )
            )
        }
    }

    fun purchase(activity: Activity, orderToken: String, productDescription: String) {
        LogUtils.debug({ tag }, { "orderToken = $orderToken" })
        LogUtils.debug(tag, "called purchase", true)
        // Saved before the store is chosen so postPurchaseEvent can include it; each call
        // overwrites it.
        curProductDescription = productDescription
        when {
            storeMap.isEmpty() -> {
                LogUtils.error(tag, "purchase storeMap.isEmpty", true)
                Callback.onPurchaseFail(InternalError(FeatureNotAvailable()))
            }

            else -> {
                // Only the first store in Module order handles the purchase, even when several are
                // loaded.
                storeMap.values.first().let {
                    confirmOrder(activity, orderToken, it)
                }
            }
        }
    }

    fun setup(context: Context, storeParameters: StoreParameters) {
        // Every loaded store receives the same context and parameters.
        storeMap.forEach {
            it.value.setup(context, storeParameters)
        }
    }
}
