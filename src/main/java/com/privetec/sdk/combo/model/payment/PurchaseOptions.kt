package com.privetec.sdk.combo.model.payment

/**
 * 各商店支付参数的基类，本身不带字段。
 */
open class PurchaseOptions
