/*
 * Base for order context; each subclass must name its store.
 */
package com.privetec.sdk.combo.model.payment

/**
 * 商店下单时附带的上下文，store 为商店名称，由子类给出。
 */
abstract class StoreContext {
    abstract val store: String
}
