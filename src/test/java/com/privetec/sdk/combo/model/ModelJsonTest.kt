package com.privetec.sdk.combo.model

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.privetec.sdk.api.utils.ComboUtils
import com.privetec.sdk.combo.model.account.PrivetecCredential
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.model.payment.PrivetecPurchaseOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/**
 * The models read and written with Gson keep the server's snake_case field names.
 */
class ModelJsonTest {

    private val gson = Gson()

    @Test
    fun orderAndPurchaseOptionsReadTheServerNames() {
        val order = gson.fromJson(
            """{"amount":600,"currency":"CNY","order_id":"o-1","product_id":"gems_60",
               |"product_name":"60 Gems","quantity":2,"status":"pending","store":"privetec"}""".trimMargin(),
            Order::class.java
        )
        assertEquals(Order(600, "CNY", "o-1", "gems_60", "60 Gems", 2, "pending", "privetec"), order)
        assertEquals(order, gson.fromJson(gson.toJson(order), Order::class.java))
        // The API's list reader gives the caller's own model type, not Gson's generic maps.
        assertEquals(listOf(order), ComboUtils.fromJson<Order>("[${gson.toJson(order)}]"))

        val options = gson.fromJson("""{"payment_methods":["alipay_app","weixin_h5"]}""", PrivetecPurchaseOptions::class.java)
        assertEquals(listOf("alipay_app", "weixin_h5"), options.paymentMethod)
    }

    @Test
    fun credentialJsonCarriesItsFieldsButNotTheIdp() {
        val credential = PrivetecCredential(userId = "u-1", token = "t-1", mobile = "138")
        val json = JsonParser.parseString(gson.toJson(credential)).asJsonObject
        assertEquals("u-1", json.get("user_id").asString)
        assertEquals("t-1", json.get("token").asString)
        // idp is worked out from the class, never stored with the credential.
        assertFalse(json.has("idp"))
        assertEquals("privetec_account", credential.idp)
        assertEquals(credential, gson.fromJson(json, PrivetecCredential::class.java))
    }
}
