package com.privetec.sdk.combo.model.payment

/**
 * 交易验证的应答，由具体商店的子类携带数据。
 */
open class Ack
