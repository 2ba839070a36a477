/*
 * Singleton entry point that starts a store payment. startToPay saves the order and purchase
 * options in public mutable fields on the shared instance, then opens the cashier screen. Each
 * call overwrites both fields, so only one payment is held at a time.
 */
package com.privetec.sdk.seayoostore

import android.annotation.SuppressLint
import android.content.Context
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.model.payment.PrivetecPurchaseOptions
import com.privetec.sdk.combo.model.payment.StoreContext
import com.privetec.sdk.seayoostore.entiy.StoreNotifyListener
import com.privetec.sdk.seayoostore.view.PrivetecStoreActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class StoreApi private constructor() {

    companion object {
        /**
         * Holder is initialized on first access, so the JVM's class initialization creates the
         * single instance lazily and only once.
         */
        val instance get() = Holder.singletonInstance
    }

    private object Holder {
        @SuppressLint("StaticFieldLeak")
        val singletonInstance = StoreApi()
    }

    private val tag = "StoreApi# "

    var storeNotifyListener: StoreNotifyListener? = null
    fun setStoreListener(listener: StoreNotifyListener) {
        storeNotifyListener = listener
    }

    var curOrder: Order? = null
    var curPrivetecPurchaseOptions: PrivetecPurchaseOptions? = null
    internal class PrivetecStoreContext : StoreContext() {
        override fun getStore(): String {
            return "privetec"
        }
    }
    /**
     * 调前请设置 [storeNotifyListener]
     */
    fun startToPay(context: Context, order: Order, privetecPurchaseOptions: PrivetecPurchaseOptions) {
        // Both fields are assigned before the launch, so they are already set when showCashier
        // runs.
        curOrder = order
        curPrivetecPurchaseOptions = privetecPurchaseOptions
        // showCashier runs on the main dispatcher, so startToPay may be called from any thread.
        MainScope().launch {
            PrivetecStoreActivity.showCashier(context)
        }
    }
}
