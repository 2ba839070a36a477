/*
 * Models store transaction verification: Request sends a store name with a Transaction, and
 * Response returns validity, the store and an Ack read from the same transaction key.
 */
package com.privetec.sdk.combo.networking.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 交易验证 接口模型。
 *
 */
internal class VerifyTransaction {

    open  class Transaction

    @Keep
    data class Request(
        @SerializedName("store") val store: String,
        @SerializedName("transaction") val transaction: Transaction
    )

    open class Ack

    @Keep
    data class Response(
        @SerializedName("valid") val valid: Boolean = false,
        @SerializedName("transaction") val ack: Ack,
        @SerializedName("store") val store: String
    )
}
