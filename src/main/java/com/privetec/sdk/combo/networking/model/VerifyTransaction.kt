package com.privetec.sdk.combo.networking.model

import androidx.annotation.Keep
import s3.c_2

/**
 * 交易验证 接口模型。
 *
 */
internal class VerifyTransaction {

    /**
     * Open so callers can pass store-specific subclasses here; Ack plays the same role in
     * Response.
     */
    open  class Transaction

    @Keep
    data class Request(
        @c_2("store") val store: String,
        @c_2("transaction") val transaction: Transaction
    )

    open class Ack

    @Keep
    data class Response(
        @c_2("valid") val valid: Boolean = false,
        @c_2("transaction") val ack: Ack,
        @c_2("store") val store: String
    )
}
