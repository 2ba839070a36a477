package com.privetec.sdk.combo.model.payment

/**
 * 待验证的交易，由具体商店的子类携带数据。
 */
open class Transaction
