/*
 * Pairs the JSON request and response bodies of a payment status query.
 */
package com.privetec.sdk.seayoostore.entiy

import com.google.gson.annotations.SerializedName

class QueryPayment  {
    data class Request(
        @SerializedName("order_token")
        val orderToken: String,
        @SerializedName("payment_method")
        val paymentMethod: String,
    )

    /**
     * Every parameter has a default, so Gson leaves missing fields as empty strings.
     */
    data class Response(
        @SerializedName("order_id")
        val orderId: String = "",
        @SerializedName("payment_status")
        val paymentStatus: String = ""
    )
}
