/*
 * Models a store payment request and its response for Gson, where the response's payment_args
 * object takes a different shape for each payment method. PaymentArgsTypeAdapter is built with one
 * method string, reads the args object into the matching subclass and writes any known subclass
 * back as its own JSON tree. The method must be known before the adapter is built, because read
 * looks only at that string and never at the JSON for a type field.
 */
package com.privetec.sdk.seayoostore.entiy

import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Privetec Store 支付
 *
 */

class RequestPayment {

    data class Request(
        @SerializedName("order_token") val orderToken: String,
        @SerializedName("payment_method") val paymentMethod: String,
    )

    /**
     * orderId and paymentMethod default to empty strings, but paymentArgs has no default and has
     * to be supplied.
     */
    data class Response(
        @SerializedName("order_id") val orderId: String = "",
        @SerializedName("payment_method") val paymentMethod: String = "",
        @SerializedName("payment_args") var paymentArgs: PaymentArgs,
    )

    /**
     * The common base for the per-method argument shapes. It holds no fields, so a bare
     * PaymentArgs carries no data.
     */
    open class PaymentArgs

    /**
     * Each instance is bound to a single method: one built with "weixin_native" always reads a
     * WeixinNativePaymentArgs, whatever fields the JSON holds.
     */
    class PaymentArgsTypeAdapter(private val paymentMethod: String) : TypeAdapter<PaymentArgs>() {
        /**
         * A plain Gson with no adapters registered, so the nested toJsonTree and fromJson calls
         * map the subclasses by reflection instead of re-entering this adapter.
         */
        val gson = Gson()
        override fun write(out: JsonWriter?, args: PaymentArgs?) {
            // Types without an entry here (including null) are written as JSON null
            val jsonTree = when (args) {
                is AlipayAppPaymentArgs -> gson.toJsonTree(args)
                is AlipayQrCodePaymentArgs -> gson.toJsonTree(args)
                is AlipayAppV2PaymentArgs -> gson.toJsonTree(args)
                is PrivetecSandboxPaymentArgs -> gson.toJsonTree(args)
                is WeixinAppPaymentArgs -> gson.toJsonTree(args)
                is WeixinNativePaymentArgs -> gson.toJsonTree(args)
                is WeixinH5PaymentArgs -> gson.toJsonTree(args)
                else -> JsonNull.INSTANCE
            }
            // Writes the chosen tree, or null, into the caller's writer.
            gson.toJson(jsonTree, out)
        }

        override fun read(`in`: JsonReader?): PaymentArgs {
            // The next value must be a JSON object, or asJsonObject throws IllegalStateException,
            // for example on null or an array.
            val json = JsonParser.parseReader(`in`).asJsonObject
            // An unrecognised method falls back to the first Alipay shape, so "foo" with
            // {"order_info":"x"} yields AlipayAppPaymentArgs("x").
            return when (paymentMethod) {
                "alipay_app" -> gson.fromJson(json, AlipayAppPaymentArgs::class.java)
                "alipay_qr_code" -> gson.fromJson(json, AlipayQrCodePaymentArgs::class.java)
                "alipay_app_v2" -> gson.fromJson(json, AlipayAppV2PaymentArgs::class.java)
                "privetec_sandbox" -> gson.fromJson(json, PrivetecSandboxPaymentArgs::class.java)
                "weixin_app" -> gson.fromJson(json, WeixinAppPaymentArgs::class.java)
                "weixin_native" -> gson.fromJson(json, WeixinNativePaymentArgs::class.java)
                "weixin_h5" -> gson.fromJson(json, WeixinH5PaymentArgs::class.java)
                else -> gson.fromJson(json, AlipayAppPaymentArgs::class.java)
            }
        }

    }

    data class AlipayAppPaymentArgs(
        @SerializedName("order_info") val orderInfo: String = "",
    ) : PaymentArgs()

    data class AlipayQrCodePaymentArgs(
        @SerializedName("qr_code") val qrCode: String = "",
    ) : PaymentArgs()

    data class AlipayAppV2PaymentArgs(
        @SerializedName("order_info") val orderInfo: String = "",
    ) : PaymentArgs()

    /**
     * Has no fields, so it is written as {}.
     */
    class PrivetecSandboxPaymentArgs : PaymentArgs()

    /**
     * The Kotlin property is wxPackage because package is a reserved word in Kotlin.
     */
    data class WeixinAppPaymentArgs(
        @SerializedName("app_id") val appId: String = "",
        @SerializedName("partner_id") val partnerId: String = "",
        @SerializedName("prepay_id") val prepayId: String = "",
        @SerializedName("package") val wxPackage: String = "",
        @SerializedName("nonce_str") val nonceStr: String = "",
        @SerializedName("timestamp") val timestamp: String = "",
        @SerializedName("sign") val sign: String = "",
    ) : PaymentArgs()

    /**
     * time_expire is read as a number into a Long and defaults to 0.
     */
    data class WeixinNativePaymentArgs(
        @SerializedName("code_url") val codeUrl: String = "",
        @SerializedName("time_expire") val timeExpire: Long = 0,
    ) : PaymentArgs()

    data class WeixinH5PaymentArgs(
        @SerializedName("h5_url") val h5Url: String = "",
        @SerializedName("referer") val referer: String = "",
    ) : PaymentArgs()
}
