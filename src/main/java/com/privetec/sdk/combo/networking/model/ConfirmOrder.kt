/*
 * Defines the request and response bodies for confirming an order, with each field tied to a JSON
 * key through Gson's SerializedName. A Request carries an order token, a store name and an
 * optional context object specific to that store. A Response carries the order, the store name and
 * purchase options whose shape depends on the store. Because the PurchaseOptions base class has no
 * fields, PurchaseOptionsTypeAdapter supplies the concrete subclass. On read it chooses by the
 * store string given to its constructor; on write it chooses by the value's runtime class.
 */
package com.privetec.sdk.combo.networking.model

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

/**
 * Holds no members of its own and only groups the nested request, response and per-store types.
 */
class ConfirmOrder {
    /**
     * orderToken and store have no defaults, so every caller must supply them. context defaults to
     * null and is the only property that can be reassigned after construction.
     */
    data class Request(
        @SerializedName("order_token")
        val orderToken: String,
        @SerializedName("store")
        val store: String,
        @SerializedName("context")
        var context: StoreContext? = null
    )

    /**
     * Declares no fields, so any data in a context comes from the subclasses below, each with its
     * own JSON keys.
     */
    open class StoreContext

    /**
     * Both properties default to empty strings and are vars, so they can be filled in after
     * construction. Only sdkOpenId may hold null.
     */
    data class DouyinStoreContext(
        @SerializedName("sdk_open_id")
        var sdkOpenId: String? = "",
        @SerializedName("risk_control_info")
        var riskControlInfo: String = ""
    ) : StoreContext()

    /**
     * All six properties are vals that default to empty strings, so an instance built with no
     * arguments carries six empty strings that cannot be changed later.
     */
    data class YingYongBaoStoreContext(
        @SerializedName("open_id")
        val openId: String = "",
        @SerializedName("open_key")
        val openKey: String = "",
        @SerializedName("session_id")
        val sessionId: String = "",
        @SerializedName("session_type")
        val sessionType: String = "",
        @SerializedName("pf")
        val pf: String = "",
        @SerializedName("pf_key")
        val pfKey: String = ""
    ) : StoreContext()

    /**
     * Uses the same uid and game_id keys as NubiaStoreContext; the two differ only in their Kotlin
     * type.
     */
    data class MuMuStoreContext(
        @SerializedName("uid")
        var uid: String? = "",
        @SerializedName("game_id")
        var gameId: String? = ""
    ) : StoreContext()

    /**
     * The account_id key also appears in UCPurchaseOptions on the response side.
     */
    data class UCStoreContext(
        @SerializedName("account_id")
        var accountId: String? = ""
    ) : StoreContext()

    /**
     * Carries only uid, the same key MuMuStoreContext and NubiaStoreContext use.
     */
    data class MeizuStoreContext(
        @SerializedName("uid")
        var uid: String? = ""
    ) : StoreContext()

    /**
     * The nullable Boolean defaults to false rather than null, so it holds false unless something
     * sets it otherwise.
     */
    data class PrivetecContext(
        @SerializedName("weixin_not_installed")
        var weixinNotInstalled: Boolean? = false
    ) : StoreContext()

    /**
     * Its keys match MuMuStoreContext exactly, so only the chosen class tells the two apart.
     */
    data class NubiaStoreContext(
        @SerializedName("uid")
        var uid: String? = "",
        @SerializedName("game_id")
        var gameId: String? = "",
    ) : StoreContext()

    /**
     * The declared type of purchaseOptions is the empty PurchaseOptions base, so a concrete
     * subclass has to come from PurchaseOptionsTypeAdapter, built with the store name that also
     * appears here. purchaseOptions has no default, unlike order and store.
     */
    data class Response(
        @SerializedName("order")
        val order: Order = Order(),
        @SerializedName("store")
        var store: String? = "",
        @SerializedName("purchase_options")
        var purchaseOptions: PurchaseOptions
    )

    @Keep
    data class Order(
        @SerializedName("amount")
        var amount: Int = 0,
        @SerializedName("currency")
        var currency: String? = "",
        @SerializedName("order_id")
        var orderId: String? = "",
        @SerializedName("product_id")
        var productId: String? = "",
        @SerializedName("product_name")
        var productName: String? = "",
        @SerializedName("quantity")
        var quantity: Int = 0,
        @SerializedName("status")
        var status: String? = ""
    )

    /**
     * Empty base that PurchaseOptionsTypeAdapter maps to and from the twenty subclasses in this
     * file.
     */
    open class PurchaseOptions

    /**
     * amountInCent is the only Int; the product data and sdkParam are strings, all defaulting to
     * empty.
     */
    data class DouyinPurchaseOptions(
        @SerializedName("cp_order_id")
        val cpOrderId: String = "",
        @SerializedName("amount_in_cent")
        val amountInCent: Int = 0,
        @SerializedName("product_id")
        val productId: String = "",
        @SerializedName("product_name")
        val productName: String = "",
        @SerializedName("sdk_param")
        val sdkParam: String = "",
    ) : PurchaseOptions()

    /**
     * Shares the developer_payload key with HonorPurchaseOptions, but this property is a var while
     * Honor's is a val.
     */
    data class HuaWeiPurchaseOptions(
        @SerializedName("developer_payload")
        var developerPayload: String? = ""
    ) : PurchaseOptions()

    /**
     * callbackInfo and cpOrderId default to null rather than an empty string. For example,
     * UCPurchaseOptions(accountId = "a") written by the adapter's plain Gson yields account_id,
     * amount, sign_type, sign and notify_url, but leaves out callback_info and cp_order_id,
     * because a default Gson skips null fields.
     */
    data class UCPurchaseOptions(
        @SerializedName("account_id")
        val accountId: String = "",
        @SerializedName("amount")
        val amount: String = "",
        @SerializedName("sign_type")
        val signType: String = "",
        @SerializedName("sign")
        val sign: String = "",
        @SerializedName("callback_info")
        val callbackInfo: String? = null,
        @SerializedName("cp_order_id")
        val cpOrderId: String? = null,
        @SerializedName("notify_url")
        val notifyUrl: String? = ""
    ) : PurchaseOptions()

    /**
     * A single nullable var that defaults to an empty string.
     */
    data class XiaomiPurchaseOptions(
        @SerializedName("cp_user_info")
        var cpUserInfo: String? = ""
    ) : PurchaseOptions()

    /**
     * All three properties are nullable vars defaulting to empty strings.
     */
    data class YingYongBaoPurchaseOptions(
        @SerializedName("zone_id")
        var zoneId: String? = "",
        @SerializedName("token")
        var token: String? = "",
        @SerializedName("url_params")
        var urlParams: String? = "",
    ) : PurchaseOptions()

    /**
     * Read only when the adapter's store is exactly "maowo".
     */
    data class MaowoPurchaseOptions(
        @SerializedName("ext")
        val ext: String = ""
    ) : PurchaseOptions()

    /**
     * The JSON key is the plural payment_methods while the property is singular. It defaults to an
     * empty list. On read, this class is also the fallback for any store string the adapter does
     * not list.
     */
    data class PrivetecPurchaseOptions(
        @SerializedName("payment_methods")
        var paymentMethod: List<String>? = ArrayList()
    ) : PurchaseOptions()

    /**
     * Shares the access_token and cp_private keys with MeituoPurchaseOptions and differs only in
     * open_id versus extension.
     */
    data class CoolpadPurchaseOptions(
        @SerializedName("open_id")
        val openId: String = "",
        @SerializedName("access_token")
        val accessToken: String = "",
        @SerializedName("cp_private")
        val cpPrivate: String = "",
    ) : PurchaseOptions()

    /**
     * Chosen on read only for the store "meituo", even though its keys overlap
     * CoolpadPurchaseOptions.
     */
    data class MeituoPurchaseOptions(
        @SerializedName("extension")
        val extension: String = "",
        @SerializedName("access_token")
        val accessToken: String = "",
        @SerializedName("cp_private")
        val cpPrivate: String = "",
    ) : PurchaseOptions()

    /**
     * A single remark string, read for the store "juefeng".
     */
    data class JuefengPurchaseOptions(
        @SerializedName("remark")
        val remark: String = ""
    ) : PurchaseOptions()

    /**
     * Both values are non-null strings that default to empty.
     */
    data class MuMuPurchaseOptions(
        @SerializedName("notify_url")
        val notifyUrl: String = "",
        @SerializedName("reserved")
        val reserved: String = ""
    ) : PurchaseOptions()

    /**
     * amount is an Int here, while the same amount key is a String in UCPurchaseOptions,
     * NubiaPurchaseOptions and LeiDianPurchaseOptions, so the JSON type differs by store.
     */
    data class HuYaPurchaseOptions(
        @SerializedName("order_id")
        val orderId: String = "",
        @SerializedName("amount")
        val amount: Int = 0,
        @SerializedName("sign")
        val sign: String = "",
    ) : PurchaseOptions()

    /**
     * A single nullable callback URL, read for the store "oppo".
     */
    data class OppoPurchaseOptions(
        @SerializedName("callback_url")
        var callbackUrl: String? = ""
    ) : PurchaseOptions()

    /**
     * The property signature maps to the key vivo_signature, not signature. orderAmount is the
     * only Int; every other property is a string defaulting to empty.
     */
    data class VivoPurchaseOptions(
        @SerializedName("app_id")
        val appId: String = "",
        @SerializedName("cp_order_number")
        val cpOrderNumber: String = "",
        @SerializedName("order_amount")
        val orderAmount: Int = 0,
        @SerializedName("product_name")
        val productName: String = "",
        @SerializedName("product_desc")
        val productDesc: String = "",
        @SerializedName("vivo_signature")
        val signature: String = "",
        @SerializedName("notify_url")
        val notifyUrl: String = "",
        @SerializedName("expire_time")
        val expireTime: String = "",
        @SerializedName("level")
        val level: String = "",
        @SerializedName("vip")
        val vip: String = "",
        @SerializedName("balance")
        val balance: String = "",
        @SerializedName("party")
        val party: String = "",
        @SerializedName("role_id")
        val roleId: String = "",
        @SerializedName("role_name")
        val roleName: String = "",
        @SerializedName("server_name")
        val serverName: String = "",
        @SerializedName("ext_info")
        val extInfo: String = "",
    ) : PurchaseOptions()

    /**
     * The property name and its JSON key are spelled identically in lower case.
     */
    data class LenovoPurchaseOptions(
        @SerializedName("cpprivateinfo")
        val cpprivateinfo: String = ""
    ) : PurchaseOptions()

    /**
     * The description key is product_des, not product_desc as in Vivo and LeiDian. number is the
     * only Int, and only productId, productUnit and productPrice may hold null.
     */
    data class NubiaPurchaseOptions(
        @SerializedName("app_id")
        val appId: String = "",
        @SerializedName("uid")
        val uid: String = "",
        @SerializedName("cp_order_id")
        val cpOrderId: String = "",
        @SerializedName("amount")
        val amount: String = "",
        @SerializedName("product_name")
        val productName: String = "",
        @SerializedName("product_des")
        val productDes: String = "",
        @SerializedName("number")
        val number: Int = 0,
        @SerializedName("data_timestamp")
        val dataTimestamp: String = "",
        @SerializedName("game_id")
        val gameId: String = "",
        @SerializedName("product_id")
        val productId: String? = "",
        @SerializedName("product_unit")
        val productUnit: String? = "",
        @SerializedName("product_price")
        val productPrice: String? = "",
        @SerializedName("cp_order_sign")
        val cpOrderSign: String = ""
    ) : PurchaseOptions()

    /**
     * All four properties are strings, including amount.
     */
    data class LeiDianPurchaseOptions(
        @SerializedName("order_id")
        val orderId: String = "",
        @SerializedName("amount")
        val amount: String = "",
        @SerializedName("product_desc")
        val productDesc: String = "",
        @SerializedName("product_name")
        val productName: String = ""
    ) : PurchaseOptions()

    /**
     * Holds only developer_payload, the same key HuaWeiPurchaseOptions reads.
     */
    data class HonorPurchaseOptions(
        @SerializedName("developer_payload")
        val developerPayload: String? = ""
    ) : PurchaseOptions()

    /**
     * createTime is a Long, and buyAmount and payType are Ints. Of the rest, only productBody and
     * productUnit may be null.
     */
    data class MeizuPurchaseOptions(
        @SerializedName("app_id")
        val appId: String = "",
        @SerializedName("cp_order_id")
        val cpOrderId: String = "",
        @SerializedName("uid")
        val uid: String = "",
        @SerializedName("product_id")
        val productId: String = "",
        @SerializedName("product_body")
        val productBody: String? = "",
        @SerializedName("product_subject")
        val productSubject: String = "",
        @SerializedName("product_unit")
        val productUnit: String? = "",
        @SerializedName("buy_amount")
        val buyAmount: Int = 0,
        @SerializedName("product_per_price")
        val productPerPrice: String = "",
        @SerializedName("total_price")
        val totalPrice: String = "",
        @SerializedName("create_time")
        val createTime: Long = 0L,
        @SerializedName("pay_type")
        val payType: Int = 0,
        @SerializedName("user_info")
        val userInfo: String = "",
        @SerializedName("sign")
        val sign: String = "",
        @SerializedName("sign_type")
        val signType: String = "",
    ) : PurchaseOptions()

    /**
     * Every property is nullable, including the Int totalFee, and each defaults to 0 or an empty
     * string.
     */
    data class BiliBiliPurchaseOptions(
        @SerializedName("total_fee")
        val totalFee: Int? = 0,
        @SerializedName("game_money")
        val gameMoney: String? = "",
        @SerializedName("out_trade_no")
        val outTradeNo: String? = "",
        @SerializedName("extension_info")
        val extensionInfo: String? = "",
        @SerializedName("notify_url")
        val notifyUrl: String? = "",
        @SerializedName("order_sign")
        val orderSign: String? = ""
    ) : PurchaseOptions()

    /**
     * The store string is fixed when the adapter is built, so read always produces the subclass
     * for that one store.
     */
    class PurchaseOptionsTypeAdapter(private val store: String) :
        TypeAdapter<PurchaseOptions>() {

        // A fresh Gson with nothing registered, so the subclass-specific calls below serialize by
        // reflection on the named class and never call back into this adapter.
        val gson = Gson()

        // Chooses by the runtime class of value and ignores store. A null value, a bare
        // PurchaseOptions, or any class not listed is written as JSON null.
        @Throws(IOException::class)
        override fun write(out: JsonWriter, value: PurchaseOptions?) {
            // Each branch passes the exact subclass to toJsonTree so that subclass's own fields
            // are emitted. For example, HuYaPurchaseOptions("o1", 100, "s") becomes
            // {"order_id":"o1","amount":100,"sign":"s"}, which is then written to out.
            gson.toJson(
                when (value) {
                    is XiaomiPurchaseOptions -> gson.toJsonTree(
                        value,
                        XiaomiPurchaseOptions::class.java
                    )

                    is PrivetecPurchaseOptions -> gson.toJsonTree(
                        value,
                        PrivetecPurchaseOptions::class.java
                    )

                    is VivoPurchaseOptions -> gson.toJsonTree(
                        value,
                        VivoPurchaseOptions::class.java
                    )

                    is HuaWeiPurchaseOptions -> gson.toJsonTree(
                        value,
                        HuaWeiPurchaseOptions::class.java
                    )

                    is OppoPurchaseOptions -> gson.toJsonTree(
                        value,
                        OppoPurchaseOptions::class.java
                    )

                    is BiliBiliPurchaseOptions -> gson.toJsonTree(
                        value,
                        BiliBiliPurchaseOptions::class.java
                    )

                    is HonorPurchaseOptions -> gson.toJsonTree(
                        value,
                        HonorPurchaseOptions::class.java
                    )

                    is YingYongBaoPurchaseOptions -> gson.toJsonTree(
                        value,
                        YingYongBaoPurchaseOptions::class.java
                    )

                    is DouyinPurchaseOptions -> gson.toJsonTree(
                        value,
                        DouyinPurchaseOptions::class.java
                    )

                    is UCPurchaseOptions -> gson.toJsonTree(
                        value,
                        UCPurchaseOptions::class.java
                    )

                    is LeiDianPurchaseOptions -> gson.toJsonTree(
                        value,
                        LeiDianPurchaseOptions::class.java
                    )

                    is MaowoPurchaseOptions -> gson.toJsonTree(
                        value,
                        MaowoPurchaseOptions::class.java
                    )

                    is LenovoPurchaseOptions -> gson.toJsonTree(
                        value,
                        LenovoPurchaseOptions::class.java
                    )

                    is MeizuPurchaseOptions -> gson.toJsonTree(
                        value,
                        MeizuPurchaseOptions::class.java
                    )

                    is NubiaPurchaseOptions -> gson.toJsonTree(
                        value,
                        NubiaPurchaseOptions::class.java
                    )

                    is CoolpadPurchaseOptions -> gson.toJsonTree(
                        value,
                        CoolpadPurchaseOptions::class.java
                    )

                    is JuefengPurchaseOptions -> gson.toJsonTree(
                        value,
                        JuefengPurchaseOptions::class.java
                    )

                    is MeituoPurchaseOptions -> gson.toJsonTree(
                        value,
                        MeituoPurchaseOptions::class.java
                    )

                    is MuMuPurchaseOptions -> gson.toJsonTree(
                        value,
                        MuMuPurchaseOptions::class.java
                    )

                    is HuYaPurchaseOptions -> gson.toJsonTree(
                        value,
                        HuYaPurchaseOptions::class.java
                    )

                    else -> JsonNull.INSTANCE
                }, out
            )
        }

        // Expects the next value in input to be a JSON object, then builds the subclass picked by
        // store from it.
        @Throws(IOException::class)
        override fun read(input: JsonReader): PurchaseOptions {
            // Consumes one complete JSON value from the reader, so input is left after the
            // purchase options value.
            val options = JsonParser().parse(input)
            // Throws IllegalStateException if the parsed value is JSON null, an array or a
            // primitive. Keys missing from the object keep their constructor defaults; for
            // example, store "mumu" with {"notify_url":"n"} gives MuMuPurchaseOptions(notifyUrl =
            // "n", reserved = "").
            val obj = options.asJsonObject
            // The subclass is chosen by the store passed to the constructor, never by the JSON
            // itself, so one adapter instance only suits responses for that store. Matching is
            // exact and case-sensitive: "Douyin", or any store not listed, falls through to
            // PrivetecPurchaseOptions, and fields that class does not declare are dropped without
            // error.
            return when (store) {
                "douyin" -> gson.fromJson(obj, DouyinPurchaseOptions::class.java)
                "juefeng" -> gson.fromJson(obj, JuefengPurchaseOptions::class.java)
                "huawei" -> gson.fromJson(obj, HuaWeiPurchaseOptions::class.java)
                "lenovo" -> gson.fromJson(obj, LenovoPurchaseOptions::class.java)
                "meituo" -> gson.fromJson(obj, MeituoPurchaseOptions::class.java)
                "xiaomi" -> gson.fromJson(obj, XiaomiPurchaseOptions::class.java)
                "yingyongbao" -> gson.fromJson(obj, YingYongBaoPurchaseOptions::class.java)
                "uc" -> gson.fromJson(obj, UCPurchaseOptions::class.java)
                "huya" -> gson.fromJson(obj, HuYaPurchaseOptions::class.java)
                "mumu" -> gson.fromJson(obj, MuMuPurchaseOptions::class.java)
                "oppo" -> gson.fromJson(obj, OppoPurchaseOptions::class.java)
                "vivo" -> gson.fromJson(obj, VivoPurchaseOptions::class.java)
                "leidian" -> gson.fromJson(obj, LeiDianPurchaseOptions::class.java)
                "honor" -> gson.fromJson(obj, HonorPurchaseOptions::class.java)
                "maowo" -> gson.fromJson(obj, MaowoPurchaseOptions::class.java)
                "meizu" -> gson.fromJson(obj, MeizuPurchaseOptions::class.java)
                "nubia" -> gson.fromJson(obj, NubiaPurchaseOptions::class.java)
                "bilibili" -> gson.fromJson(obj, BiliBiliPurchaseOptions::class.java)
                "coolpad" -> gson.fromJson(obj, CoolpadPurchaseOptions::class.java)
                else -> gson.fromJson(obj, PrivetecPurchaseOptions::class.java)
            }
        }

    }
}
