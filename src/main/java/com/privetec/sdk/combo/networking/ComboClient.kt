/*
 * Acts as the single client for the game backend. init stores the endpoint, game id, publishable
 * key, distro and two optional version strings taken from extra, then creates the ApiService that
 * every request method uses, so init must run before any call. Each request method builds a URL
 * from endpoint plus serverVersion and attaches getDefaultHeaders: a Basic authorization header
 * plus device, app and SDK headers that are computed fresh on each call. It then sends a JSON body
 * or query parameters and passes the Retrofit response, with a body parser, to processResponse.
 * That yields either the parsed value or a ServerError-based failure, which the method returns or
 * throws; exceptions are rethrown as NetWorkError failures. Private converters turn client
 * credential, store, ad and link models into wire request types, and turn wire responses back into
 * order, purchase, ad and link models.
 */
package com.privetec.sdk.combo.networking

import android.graphics.BitmapFactory
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.SDK_VERSION
import com.privetec.sdk.combo.manager.PushManager
import com.privetec.sdk.combo.model.InternalResult
import com.privetec.sdk.combo.model.account.BiliBiliCredential
import com.privetec.sdk.combo.model.account.CoolpadCredential
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.DouyinCloudGamePrivetecCredential
import com.privetec.sdk.combo.model.account.DouyinCredential
import com.privetec.sdk.combo.model.account.GuestCredential
import com.privetec.sdk.combo.model.account.HonorCredential
import com.privetec.sdk.combo.model.account.HuYaCredential
import com.privetec.sdk.combo.model.account.HuaweiCredential
import com.privetec.sdk.combo.model.account.HykbCredential
import com.privetec.sdk.combo.model.account.JuefengCredential
import com.privetec.sdk.combo.model.account.LeiDianCredential
import com.privetec.sdk.combo.model.account.LenovoCredential
import com.privetec.sdk.combo.model.account.M233Credential
import com.privetec.sdk.combo.model.account.M4399Credential
import com.privetec.sdk.combo.model.account.MaowoCredential
import com.privetec.sdk.combo.model.account.MeituoCredential
import com.privetec.sdk.combo.model.account.MeizuCredential
import com.privetec.sdk.combo.model.account.MuMuCredential
import com.privetec.sdk.combo.model.account.NubiaCredential
import com.privetec.sdk.combo.model.account.OppoCredential
import com.privetec.sdk.combo.model.account.PrivetecCredential
import com.privetec.sdk.combo.model.account.TapTapCredential
import com.privetec.sdk.combo.model.account.UCCredential
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.account.VivoCredential
import com.privetec.sdk.combo.model.account.WeiXinCredential
import com.privetec.sdk.combo.model.account.XiaomiCredential
import com.privetec.sdk.combo.model.account.YingYongBaoCredential
import com.privetec.sdk.combo.model.ad.AdContext
import com.privetec.sdk.combo.model.ad.AdInfo
import com.privetec.sdk.combo.model.ad.TopOnContext
import com.privetec.sdk.combo.model.anns.CheckAnnouncementsResult
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.model.error.cause.ServerError
import com.privetec.sdk.combo.model.gamer.GotoLink
import com.privetec.sdk.combo.model.gamer.LinkType
import com.privetec.sdk.combo.model.gamer.OpenWith
import com.privetec.sdk.combo.model.gamer.ShortLinkConfig
import com.privetec.sdk.combo.model.payment.BiliBiliPurchaseOptions
import com.privetec.sdk.combo.model.payment.CoolpadPurchaseOptions
import com.privetec.sdk.combo.model.payment.DouyinPurchaseOptions
import com.privetec.sdk.combo.model.payment.DouyinStoreContext
import com.privetec.sdk.combo.model.payment.HonorPurchaseOptions
import com.privetec.sdk.combo.model.payment.HuYaPurchaseOptions
import com.privetec.sdk.combo.model.payment.HuaWeiPurchaseOptions
import com.privetec.sdk.combo.model.payment.JuefengPurchaseOptions
import com.privetec.sdk.combo.model.payment.LeiDianPurchaseOptions
import com.privetec.sdk.combo.model.payment.LenovoPurchaseOptions
import com.privetec.sdk.combo.model.payment.MaowoPurchaseOptions
import com.privetec.sdk.combo.model.payment.MeituoPurchaseOptions
import com.privetec.sdk.combo.model.payment.MeizuPurchaseOptions
import com.privetec.sdk.combo.model.payment.MeizuStoreContext
import com.privetec.sdk.combo.model.payment.MuMuPurchaseOptions
import com.privetec.sdk.combo.model.payment.NubiaPurchaseOptions
import com.privetec.sdk.combo.model.payment.NubiaStoreContext
import com.privetec.sdk.combo.model.payment.OppoPurchaseOptions
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.model.payment.PurchaseOptions
import com.privetec.sdk.combo.model.payment.PrivetecContext
import com.privetec.sdk.combo.model.payment.PrivetecPurchaseOptions
import com.privetec.sdk.combo.model.payment.StoreConfirmOrderResult
import com.privetec.sdk.combo.model.payment.StoreContext
import com.privetec.sdk.combo.model.payment.UCPurchaseOptions
import com.privetec.sdk.combo.model.payment.UCStoreContext
import com.privetec.sdk.combo.model.payment.VivoPurchaseOptions
import com.privetec.sdk.combo.model.payment.XiaomiPurchaseOptions
import com.privetec.sdk.combo.model.payment.YingYongBaoPurchaseOptions
import com.privetec.sdk.combo.model.payment.YingYongBaoStoreContext
import com.privetec.sdk.combo.model.share.ImageData
import com.privetec.sdk.combo.networking.model.ActivatePayer
import com.privetec.sdk.combo.networking.model.AuthRealName
import com.privetec.sdk.combo.networking.model.ConfirmOrder
import com.privetec.sdk.combo.networking.model.CreateComplainTicket
import com.privetec.sdk.combo.networking.model.CreateGiftCodeTicket
import com.privetec.sdk.combo.networking.model.GetGotoLink
import com.privetec.sdk.combo.networking.model.GetShortLinkConfig
import com.privetec.sdk.combo.networking.model.LinkIdentity
import com.privetec.sdk.combo.networking.model.RedeemGiftCode
import com.privetec.sdk.combo.networking.model.RequestAdImpression
import com.privetec.sdk.combo.networking.model.RequestRewardedAd
import com.privetec.sdk.combo.networking.model.ServerAdContext
import com.privetec.sdk.combo.networking.model.ServerTopOnContext
import com.privetec.sdk.combo.networking.model.SignIn
import com.privetec.sdk.combo.networking.model.VerifyAdImpression
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.Variant
import com.privetec.sdk.combo.utils.convertUser
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.combo.utils.getVersionedModuleNames
import com.privetec.sdk.core.networking.ApiClient
import com.privetec.sdk.core.networking.service.ApiService
import com.privetec.sdk.core.utils.AppUtils
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.DeviceUtils
import com.privetec.sdk.core.utils.LanguageLocalization
import com.privetec.sdk.core.utils.resumeIfActive
import com.privetec.sdk.core.utils.toRequestBody
import com.privetec.sdk.core.utils.urlEncode
import java.io.InterruptedIOException
import java.io.UnsupportedEncodingException
import java.net.UnknownHostException
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Credentials
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

internal object ComboClient {

    @Keep
    data class ErrorResponse(
        @SerializedName("error") var error: String = "",
        @SerializedName("message") var message: String = ""
    )

    /**
     * Prefix passed as the tag to every LogUtils call in this object.
     */
    private const val tag = "HttpClient#"

    /**
     * Created in init. Because it is lateinit, any request made before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var apiService: ApiService
    /**
     * Chosen by init when the caller passes a null or empty endpoint.
     */
    private const val defaultEndPoint = "https://api.privetec.com"
    /**
     * Placed between endpoint and each /client route. Its leading slash means endpoint should
     * carry no trailing slash: endpoint E gives E + "/v1" + "/client/sign-in".
     */
    private const val serverVersion = "/v1"
    /**
     * gameId and publishableKey start empty and are set by init. They become the username and
     * password of the Basic Authorization header on every request.
     */
    private var gameId: String = ""
    private var publishableKey: String = ""
    /**
     * Sent as the x-game-distro header on every request.
     */
    private var distro: String = ""
    /**
     * Both come from init's extra map and fill the unity part of x-sdk-version. They stay "" when
     * a key is absent or its value is not a String.
     */
    private var unitySdkVersion = ""
    private var unityVersion = ""
    /**
     * Base URL for the /client routes. It is "" until init runs.
     */
    private var endpoint: String = ""

    /**
     * Translates the ad context into its wire form. Only the one subtype that has a branch is
     * translated, copying ecpm, currency and scenarioId. A null or any other subtype returns null,
     * so the request is sent with no context.
     */
    private fun convertAdContext(adContext: AdContext?): ServerAdContext? {
        when (adContext) {
            is TopOnContext -> {
                return ServerTopOnContext(
                    ecpm = adContext.ecpm,
                    currency = adContext.currency,
                    scenarioId = adContext.scenarioId
                )
            }

            else -> return null
        }
    }

    /**
     * Builds the InternalError for a rejected response. The body is parsed as ErrorResponse. A
     * null body, invalid JSON or any other parse exception leaves error and message empty, but the
     * ServerError still carries the url, status code and trace id.
     */
    private fun convertErrorResponse(
        url: String,
        errorString: String?,
        statusCode: Int,
        traceId: String
    ): InternalError {
        // Stays null unless parsing succeeds.
        var success: ErrorResponse? = null
        try {
            // A null errorString skips parsing entirely.
            errorString?.let {
                // A plain Gson with no adapters is enough for this flat two-field shape.
                success = Gson().fromJson(errorString, ErrorResponse::class.java)
            }
        } catch (e: JsonParseException) {
            // Parse failures are only logged and never escape, so a malformed error body cannot
            // hide the status code from the caller.
            printStackTrace { e }
        } catch (e: Exception) {
            printStackTrace { e }
        }
        // When parsing failed, both values fall back to "". For example, a 502 that returns an
        // HTML page yields error "", message "" and statusCode 502.
        val errorCode = success?.error ?: ""
        val message = success?.message ?: ""

        return Errors.create(
            ServerError(
                url = url,
                statusCode = statusCode,
                error = errorCode,
                errorMsg = message,
                traceId = traceId
            )
        )
    }

    /**
     * Copies the confirmed order into the client Order model. Each nullable text field becomes ""
     * when missing, while amount and quantity are copied as they are. store is read from the top
     * level of the response, not from the order object.
     */
    internal fun convertOrder(response: ConfirmOrder.Response): Order {
        return Order(
            amount = response.order.amount,
            currency = response.order.currency ?: "",
            orderId = response.order.orderId ?: "",
            productId = response.order.productId ?: "",
            productName = response.order.productName ?: "",
            quantity = response.order.quantity,
            status = response.order.status ?: "",
            store = response.store ?: ""
        )
    }

    /**
     * The branch is chosen by the runtime subtype that the store-aware adapter produced. A store
     * with no branch here gets a bare PurchaseOptions() with no data. orderToken is only used by
     * the Privetec branch.
     */
    internal fun convertPurchase(
        response: ConfirmOrder.Response,
        orderToken: String = ""
    ): PurchaseOptions {
        val serverPurchaseOption = response.purchaseOptions

        return when (serverPurchaseOption) {
            is ConfirmOrder.XiaomiPurchaseOptions -> {
                // cpUserInfo becomes "" when the server omits it.
                XiaomiPurchaseOptions(cpUserInfo = serverPurchaseOption.cpUserInfo ?: "")
            }

            is ConfirmOrder.PrivetecPurchaseOptions -> {
                // A missing payment method list becomes an empty list. The orderToken that
                // confirmOrder received is carried along, so the caller has it together with the
                // options.
                PrivetecPurchaseOptions(
                    paymentMethod = serverPurchaseOption.paymentMethod ?: ArrayList(),
                    orderToken = orderToken
                )
            }

            is ConfirmOrder.VivoPurchaseOptions -> {
                // Every field is copied without any defaulting, unlike the single-field branches
                // around it.
                VivoPurchaseOptions(
                    appId = serverPurchaseOption.appId,
                    cpOrderNumber = serverPurchaseOption.cpOrderNumber,
                    orderAmount = serverPurchaseOption.orderAmount,
                    productName = serverPurchaseOption.productName,
                    productDesc = serverPurchaseOption.productDesc,
                    signature = serverPurchaseOption.signature,
                    notifyUrl = serverPurchaseOption.notifyUrl,
                    expireTime = serverPurchaseOption.expireTime,
                    level = serverPurchaseOption.level,
                    vip = serverPurchaseOption.vip,
                    balance = serverPurchaseOption.balance,
                    party = serverPurchaseOption.party,
                    roleId = serverPurchaseOption.roleId,
                    roleName = serverPurchaseOption.roleName,
                    serverName = serverPurchaseOption.serverName,
                    extInfo = serverPurchaseOption.extInfo
                )
            }

            is ConfirmOrder.HuaWeiPurchaseOptions -> {
                // developerPayload becomes "" when missing.
                HuaWeiPurchaseOptions(developerPayload = serverPurchaseOption.developerPayload ?: "")
            }

            is ConfirmOrder.OppoPurchaseOptions -> {
                OppoPurchaseOptions(callbackUrl = serverPurchaseOption.callbackUrl ?: "")
            }

            is ConfirmOrder.YingYongBaoPurchaseOptions -> {
                // Each of the three fields becomes "" when missing.
                YingYongBaoPurchaseOptions(
                    zoneId = serverPurchaseOption.zoneId ?: "",
                    token = serverPurchaseOption.token ?: "",
                    urlParams = serverPurchaseOption.urlParams ?: ""
                )
            }

            is ConfirmOrder.BiliBiliPurchaseOptions -> {
                // totalFee becomes 0 and each text field becomes "" when the server omits it.
                BiliBiliPurchaseOptions(
                    totalFee = serverPurchaseOption.totalFee ?: 0,
                    gameMoney = serverPurchaseOption.gameMoney ?: "",
                    outTradeNo = serverPurchaseOption.outTradeNo ?: "",
                    extensionInfo = serverPurchaseOption.extensionInfo ?: "",
                    notifyUrl = serverPurchaseOption.notifyUrl ?: "",
                    orderSign = serverPurchaseOption.orderSign ?: ""
                )
            }

            is ConfirmOrder.HonorPurchaseOptions -> {
                HonorPurchaseOptions(developerPayload = serverPurchaseOption.developerPayload ?: "")
            }

            is ConfirmOrder.DouyinPurchaseOptions -> {
                DouyinPurchaseOptions(
                    cpOrderId = serverPurchaseOption.cpOrderId,
                    amountInCent = serverPurchaseOption.amountInCent,
                    productId = serverPurchaseOption.productId,
                    productName = serverPurchaseOption.productName,
                    sdkParam = serverPurchaseOption.sdkParam
                )
            }

            is ConfirmOrder.UCPurchaseOptions -> {
                // Only notifyUrl is defaulted; the other fields are copied as they are.
                UCPurchaseOptions(
                    accountId = serverPurchaseOption.accountId,
                    amount = serverPurchaseOption.amount,
                    signType = serverPurchaseOption.signType,
                    sign = serverPurchaseOption.sign,
                    callbackInfo = serverPurchaseOption.callbackInfo,
                    cpOrderId = serverPurchaseOption.cpOrderId,
                    notifyUrl = serverPurchaseOption.notifyUrl ?: ""
                )
            }

            is ConfirmOrder.LeiDianPurchaseOptions -> {
                LeiDianPurchaseOptions(
                    orderId = serverPurchaseOption.orderId,
                    amount = serverPurchaseOption.amount,
                    productDesc = serverPurchaseOption.productDesc,
                    productName = serverPurchaseOption.productName
                )
            }

            is ConfirmOrder.MaowoPurchaseOptions -> {
                MaowoPurchaseOptions(ext = serverPurchaseOption.ext)
            }

            is ConfirmOrder.LenovoPurchaseOptions -> {
                LenovoPurchaseOptions(cpprivateinfo = serverPurchaseOption.cpprivateinfo)
            }

            is ConfirmOrder.MeizuPurchaseOptions -> {
                // This branch copies all fifteen fields with no defaulting.
                MeizuPurchaseOptions(
                    appId = serverPurchaseOption.appId,
                    cpOrderId = serverPurchaseOption.cpOrderId,
                    uid = serverPurchaseOption.uid,
                    productId = serverPurchaseOption.productId,
                    productBody = serverPurchaseOption.productBody,
                    productSubject = serverPurchaseOption.productSubject,
                    productUnit = serverPurchaseOption.productUnit,
                    buyAmount = serverPurchaseOption.buyAmount,
                    productPerPrice = serverPurchaseOption.productPerPrice,
                    totalPrice = serverPurchaseOption.totalPrice,
                    createTime = serverPurchaseOption.createTime,
                    payType = serverPurchaseOption.payType,
                    userInfo = serverPurchaseOption.userInfo,
                    sign = serverPurchaseOption.sign,
                    signType = serverPurchaseOption.signType
                )
            }

            is ConfirmOrder.NubiaPurchaseOptions -> {
                NubiaPurchaseOptions(
                    appId = serverPurchaseOption.appId,
                    uid = serverPurchaseOption.uid,
                    cpOrderId = serverPurchaseOption.cpOrderId,
                    amount = serverPurchaseOption.amount,
                    productName = serverPurchaseOption.productName,
                    productDes = serverPurchaseOption.productDes,
                    number = serverPurchaseOption.number,
                    dataTimestamp = serverPurchaseOption.dataTimestamp,
                    gameId = serverPurchaseOption.gameId,
                    productId = serverPurchaseOption.productId,
                    productUnit = serverPurchaseOption.productUnit,
                    productPrice = serverPurchaseOption.productPrice,
                    cpOrderSign = serverPurchaseOption.cpOrderSign
                )
            }

            is ConfirmOrder.CoolpadPurchaseOptions -> {
                CoolpadPurchaseOptions(
                    openId = serverPurchaseOption.openId,
                    accessToken = serverPurchaseOption.accessToken,
                    cpPrivate = serverPurchaseOption.cpPrivate
                )
            }

            is ConfirmOrder.JuefengPurchaseOptions -> {
                JuefengPurchaseOptions(remark = serverPurchaseOption.remark)
            }

            is ConfirmOrder.MeituoPurchaseOptions -> {
                MeituoPurchaseOptions(
                    extension = serverPurchaseOption.extension,
                    accessToken = serverPurchaseOption.accessToken,
                    cpPrivate = serverPurchaseOption.cpPrivate
                )
            }

            is ConfirmOrder.MuMuPurchaseOptions -> {
                MuMuPurchaseOptions(
                    notifyUrl = serverPurchaseOption.notifyUrl,
                    reserved = serverPurchaseOption.reserved
                )
            }

            is ConfirmOrder.HuYaPurchaseOptions -> {
                HuYaPurchaseOptions(
                    orderId = serverPurchaseOption.orderId,
                    amount = serverPurchaseOption.amount,
                    sign = serverPurchaseOption.sign
                )
            }

            else -> {
                // Reached for a null purchaseOptions or for any subtype with no branch above. The
                // result carries no store data.
                PurchaseOptions()
            }
        }
    }

    /**
     * Parses the confirm-order JSON with a Gson built for this call. PurchaseOptionsTypeAdapter is
     * constructed with the store string, so one shared instance could not serve different stores.
     * confirmOrder passes storeContext.store here, so the store named in the request drives how
     * purchaseOptions is read.
     */
    internal fun convertResponse(store: String, jsonData: String): ConfirmOrder.Response {
        val gson = GsonBuilder()
            .registerTypeAdapter(
                ConfirmOrder.PurchaseOptions::class.java,
                ConfirmOrder.PurchaseOptionsTypeAdapter(store)
            )
            .create()
        // Malformed JSON throws here. Inside processResponse's onSuccess, that exception is
        // reported as a ServerError.
        return gson.fromJson(jsonData, ConfirmOrder.Response::class.java)
    }

    /**
     * Translates the client store context into its wire type, field for field. A context with no
     * branch returns null. confirmOrder then sends a null context but still sends
     * storeContext.store.
     */
    private fun convertStoreContext(storeContext: StoreContext): ConfirmOrder.StoreContext? {
        return when (storeContext) {
            is YingYongBaoStoreContext -> ConfirmOrder.YingYongBaoStoreContext(
                openId = storeContext.openId,
                openKey = storeContext.openKey,
                sessionId = storeContext.sessionId,
                sessionType = storeContext.sessionType,
                pf = storeContext.pf,
                pfKey = storeContext.pfKey
            )

            is DouyinStoreContext -> ConfirmOrder.DouyinStoreContext(
                sdkOpenId = storeContext.sdkOpenId,
                riskControlInfo = storeContext.riskControlInfo
            )

            is UCStoreContext -> ConfirmOrder.UCStoreContext(
                accountId = storeContext.accountId
            )

            is MeizuStoreContext -> ConfirmOrder.MeizuStoreContext(
                uid = storeContext.uid
            )

            is NubiaStoreContext -> ConfirmOrder.NubiaStoreContext(
                uid = storeContext.uid,
                gameId = storeContext.gameId
            )

            is PrivetecContext -> ConfirmOrder.PrivetecContext(
                weixinNotInstalled = storeContext.weixinNotInstalled
            )

            else -> null
        }
    }

    /**
     * Only webUrl is carried over from the response.
     */
    internal fun convertToGotoLink(response: GetGotoLink.Response): GotoLink {
        return GotoLink(webUrl = response.webUrl)
    }

    /**
     * Maps the link config response. The linkType and openWith strings are turned into their types
     * through fromString, and the other fields are copied as they are.
     */
    internal fun convertToShortLinkConfig(response: GetShortLinkConfig.Response): ShortLinkConfig {
        return ShortLinkConfig(
            gameId = response.gameId,
            linkType = LinkType.fromString(response.linkType),
            openWith = OpenWith.fromString(response.openWith),
            isShowNavigationBar = response.isShowNavigationBar,
            orientation = response.orientation,
            requiredGameData = response.requiredGameData,
            idTokenNotRequired = response.idTokenNotRequired,
            transparentBackground = response.transparentBackground
        )
    }

    /**
     * Builds the Basic Authorization header from gameId and publishableKey. For example, game "g1"
     * and key "k1" give "Basic " followed by the Base64 of "g1:k1". Before init, both are empty,
     * so the encoded credentials are ":".
     */
    private fun getComboSpecialHeaders(): Map<String, String> {
        val basicAuth = Credentials.basic(gameId, publishableKey)
        return mapOf("Authorization" to basicAuth)
    }

    /**
     * Looks a header up regardless of case. Every header is copied into a map under its lowercased
     * name, and the map is queried with the lowercased argument, so "X-Trace-Id" and "x-trace-id"
     * both match. A missing header returns "" instead of null.
     */
    private fun getInsensitiveHeader(
        response: Response<ResponseBody>,
        headerName: String
    ): String {
        // 创建一个新的 HashMap 以存储小写键
        val newHeaders = HashMap<String, String?>()

        // 遍历所有的 header
        for (name in response.headers().names()) {
            // 将键转换为小写并放入新的 HashMap
            newHeaders[name.lowercase(Locale.ROOT)] = response.headers().get(name)
        }
        // 获取指定的 header
        val traceId = newHeaders[headerName.lowercase(Locale.ROOT)]
        return traceId ?: ""
    }

    /**
     * Logs the exception and returns a failed result whose NetWorkError holds the url and the
     * exception as cause.
     */
    private fun handleNetworkException(url: String, e: Exception): InternalResult<Nothing> {
        printStackTrace { e }
        val error = Errors.create(
            NetWorkError(
                url = url,
                cause = e
            )
        )
        return InternalResult.fail(error)
    }

    /**
     * Turns a Retrofit response into an InternalResult. Status and trace id are read first, so
     * every failure carries them, whether it came from the server or from local handling. Only an
     * exact 200 counts as success; anything else goes through convertErrorResponse with the error
     * body. On 200 the body text goes to onSuccess. Any exception from reading the body, from the
     * !! on a null body, or from the parser becomes a ServerError with that exception as cause,
     * instead of escaping.
     */
    private suspend fun <T> processResponse(
        url: String,
        response: Response<ResponseBody>,
        onSuccess: (responseString: String) -> T
    ): InternalResult<T> {
        val httpStatus = response.code()
        // The header is matched regardless of case and is "" when the server sent none.
        val traceId = getInsensitiveHeader(response, "x-trace-id")
        return try {
            // A 201, 204 or other non-200 success code also lands here. Retrofit provides no
            // errorBody for successful codes, so the resulting ServerError has an empty error and
            // message.
            if (!isResponseSuccess(response)) {
                // A response body can be read only once, so it is read here a single time; the
                // same string is logged and then parsed.
                val errorBody = response.errorBody()?.string()
                LogUtils.debug({ tag }, { "response error: $errorBody" })
                val error = convertErrorResponse(
                    url = url,
                    errorString = errorBody,
                    statusCode = httpStatus,
                    traceId = traceId
                )
                InternalResult.Fail(error)
            } else {
                val responseStr = response.responseString()
                LogUtils.debug({ tag }, { "response: $responseStr" })
                // A null body throws NullPointerException at !!, and the catch below reports it as
                // a ServerError with status 200.
                InternalResult.Success(onSuccess(responseStr!!))
            }
        } catch (e: Exception) {
            // Local failures while handling the response are logged and reported with the same
            // url, status and trace id as server errors.
            printStackTrace { e }
            val error = Errors.create(
                ServerError(
                    url = url,
                    statusCode = httpStatus,
                    traceId = traceId,
                    cause = e
                )
            )

            InternalResult.Fail(error)
        }
    }

    /**
     * Only sid is sent for this credential type.
     */
    private fun toServerCredential(credential: UCCredential): SignIn.UCCredential {
        return SignIn.UCCredential(sid = credential.sid)
    }

    /**
     * Posts the activation key and ticket to the activate-player route and returns the parsed
     * response. The loading dialog is shown for the duration of the call.
     */
    suspend fun activatePayer(activationKey: String, ticket: String): ActivatePayer.Response {
        // With endpoint E this is "E/v1/client/activate-player".
        val path = "${endpoint}${serverVersion}/client/activate-player"
        val request = ActivatePayer.Request(
            ticket = ticket,
            activationKey = activationKey
        )
        val body = request.toRequestBody()

        try {
            // Shown before the request; the finally block dismisses it after success, server
            // rejection and transport failure alike.
            LoadingDialogUtil.show(300)
            val response = apiService.postJson(path, body, getDefaultHeaders())
            val result = processResponse(
                url = path,
                response = response,
                onSuccess = { Gson().fromJson(it, ActivatePayer.Response::class.java) }
            )
            // InternalError is a Throwable, not an Exception, so the InternalError thrown here for
            // a server rejection passes the catch below unchanged (its cause is the ServerError).
            // Only transport failures are wrapped as a NetWorkError with the exception as cause.
            // The other request methods follow the same pattern.
            if (result.isSuccess) {
                return result.get()
            } else {
                throw result.error()
            }
        } catch (e: Exception) {
            val error: InternalError = InternalError(
                NetWorkError(
                    url = path,
                    cause = e
                )
            )

            throw error
        } finally {
            LoadingDialogUtil.dismiss()
        }
    }

    /**
     * Posts the real name, identity card number and encrypted flag together with the ticket. No
     * loading dialog is shown. encrypted defaults to false and may also be passed as null.
     */
    suspend fun authRealName(
        ticket: String,
        realName: String,
        identityCard: String,
        encrypted: Boolean? = false
    ): AuthRealName.Response {
        val request = AuthRealName.Request(
            ticket = ticket,
            realName = realName,
            identityCard = identityCard,
            encrypted = encrypted
        )

        LogUtils.debug({ tag }, { "authRealName request: $request" })

        val path = endpoint + serverVersion + "/client/auth-real-name"

        val body = request.toRequestBody()
        try {
            val response = apiService.postJson(path, body, getDefaultHeaders())
            val result = processResponse(
                url = path,
                response = response,
                onSuccess = { Gson().fromJson(it, AuthRealName.Response::class.java) }
            )

            if (result.isSuccess) {
                return result.get()
            } else {
                throw result.error()
            }
        } catch (e: Exception) {
            val error: InternalError = InternalError(
                NetWorkError(
                    url = path,
                    cause = e
                )
            )

            throw error
        }
    }

    /**
     * Reads announcements with a GET request. Each argument becomes a query item only when
     * non-null. For example, lastTime = 0 and level = 3 send last_time=0 and level=3 and nothing
     * else. With every argument null, the query is empty.
     */
    suspend fun checkAnnouncements(
        lastTime: Int? = null,
        lastLevel: Int? = null,
        comboId: String? = null,
        level: Int? = null
    ): CheckAnnouncementsResult {
        val path = endpoint + serverVersion + "/client/check-announcements"
        // Typed Any so that the Int values and the String comboId can share one map.
        val queryItems = mutableMapOf<String, Any>()
        if (lastTime != null) {
            queryItems["last_time"] = lastTime
        }
        if (lastLevel != null) {
            queryItems["last_level"] = lastLevel
        }
        if (comboId != null) {
            queryItems["combo_id"] = comboId
        }
        if (level != null) {
            queryItems["level"] = level
        }
        try {
            val response = apiService.get(path, queryItems, getDefaultHeaders())
            val result = processResponse(
                url = path,
                response = response,
                onSuccess = { Gson().fromJson(it, CheckAnnouncementsResult::class.java) }
            )
            if (result.isSuccess) {
                return result.get()
            } else {
                throw result.error()
            }
        } catch (e: Exception) {
            val error: InternalError = InternalError(
                NetWorkError(
                    url = path,
                    cause = e
                )
            )

            throw error
        }
    }

    /**
     * Confirms an order token for a store. The request carries storeContext.store and its wire
     * context. The response is parsed with that same store, then split into the Order and the
     * store-specific PurchaseOptions, which also receive orderToken.
     */
    suspend fun confirmOrder(
        orderToken: String,
        storeContext: StoreContext
    ): StoreConfirmOrderResult {
        val request = ConfirmOrder.Request(
            orderToken = orderToken,
            store = storeContext.store,
            context = convertStoreContext(storeContext)
        )

        val path = endpoint + serverVersion + "/client/confirm-order"
        val body = request.toRequestBody()
        // The inner return leaves the function at once, but the finally block still dismisses the
        // dialog first.
        return try {
            LoadingDialogUtil.show(300)
            val response = apiService.postJson(path, body, getDefaultHeaders())
            // Parsing and both conversions run inside onSuccess, so a bad body or an unexpected
            // shape surfaces as a ServerError from processResponse.
            val result = processResponse(
                url = path,
                response = response,
                onSuccess = { json ->
                    val orderResponse = convertResponse(storeContext.store, json)
                    StoreConfirmOrderResult(
                        convertOrder(orderResponse),
                        convertPurchase(orderResponse, orderToken)
                    )
                }
            )

            if (result.isSuccess) {
                return result.get()
            } else {
                throw result.error()
            }
        } catch (e: Exception) {
            val error: InternalError = InternalError(
                NetWorkError(
                    url = path,
                    cause = e
                )
            )

            throw error
        } finally {
            LoadingDialogUtil.dismiss()
        }
    }
    /**
     * Posts a complaint about a target and returns the ticket string from the response. The
     * optional server, role and context values are sent as given, nulls included.
     */
    suspend fun createComplainTicket(
        identityToken: String,
        targetType: String,
        targetId: String,
        targetName: String,
        serverId: String? = null,
        roleId: String? = null,
        roleName: String? = null,
        context: String? = null
    ): String {
        val request = CreateComplainTicket.Request(
            identityToken = identityToken,
            targetType = targetType,
            targetId = targetId,
            targetName = targetName,
            serverId = serverId,
            roleId = roleId,
            roleName = roleName,
            context = context
        )

        val path = endpoint + serverVersion + "/client/create-complain-ticket"
        val body = request.toRequestBody()
        return try {
            LoadingDialogUtil.show(300)
            val response = apiService.postJson(path, body, getDefaultHeaders())
            // optString returns "" when the response has no ticket key, so a 200 without one
            // yields an empty ticket rather than an error.
            val result = processResponse(
                url = path,
                response = response,
                onSuccess = { JSONObject(it).optString("ticket") }
            )

            if (result.isSuccess) {
                return result.get()
            } else {
                throw result.error()
            }
        } catch (e: Exception) {
            val error: InternalError = InternalError(
                NetWorkError(
                    url = path,
                    cause = e
                )
            )

            throw error
        } finally {
            LoadingDialogUtil.dismiss()
        }
    }
    /**
     * Follows the same flow as createComplainTicket, but for a gift-code ticket. serverId is an
     * Int here, roleName is optional, and a missing ticket key gives "".
     */
    suspend fun createGiftCodeTicket(
        identityToken: String,
        serverId: Int,
        roleId: String,
        roleName: String? = null
    ): String {
        val request = CreateGiftCodeTicket.Request(
            identityToken = identityToken,
            serverId = serverId,
            roleId = roleId,
            roleName = roleName
        )

        val path = endpoint + serverVersion + "/client/create-gift-code-ticket"
        val body = request.toRequestBody()
        return try {
            LoadingDialogUtil.show(300)
            val response = apiService.postJson(path, body, getDefaultHeaders())
            val result = processResponse(
                url = path,
                response = response,
                onSuccess = { JSONObject(it).optString("ticket") }
            )

            if (result.isSuccess) {
                return result.get()
            } else {
                throw result.error()
            }
        } catch (e: Exception) {
            val error: InternalError = InternalError(
                NetWorkError(
                    url = path,
                    cause = e
                )
            )

            throw error
        } finally {
            LoadingDialogUtil.dismiss()
        }
    }
    /**
     * Downloads an image and decodes it into a Bitmap with a MIME type. It sends no default
     * headers and does not use processResponse. A non-2xx code, a null or empty body, or bytes
     * that cannot be decoded all throw an InternalError whose NetWorkError holds the url.
     */
    suspend fun fetchImage(imageUrl: String): ImageData {
        return try {
            val response = apiService.fetchImage(imageUrl)
            // isSuccessful accepts any 2xx code, unlike isResponseSuccess, which requires exactly
            // 200.
            if (!response.isSuccessful) {
                LogUtils.error(
                    { tag },
                    { "fetchImage failed: ${response.code()}" }
                )

                throw InternalError(
                    NetWorkError(
                        url = imageUrl
                    )
                )
            }

            // A null body is treated like a failed download.
            val body = response.body() ?: run {
                throw InternalError(
                    NetWorkError(
                        url = imageUrl
                    )
                )
            }

            // bytes() reads the whole body into memory at once.
            val imageBytes = body.bytes()
            // An empty body is rejected before any decoding is attempted.
            if (imageBytes.isEmpty()) {
                throw InternalError(
                    NetWorkError(
                        url = imageUrl
                    )
                )
            }

            // The type is first guessed from the lowercased text after the last dot of the whole
            // URL, so ".../a.JPG" gives "jpg" and then "image/jpeg". A query string defeats this:
            // "a.png?s=2" gives "png?s=2". So does a dotted host with a dotless path. Both fall
            // through to the Content-Type header.
            val urlImageType = imageUrl.substringAfterLast('.', "").lowercase()
            val mimeType = when (urlImageType) {
                "bmp" -> "image/bmp"
                "gif" -> "image/gif"
                "jpg", "jpeg" -> "image/jpeg"
                "png" -> "image/png"
                "webp" -> "image/webp"
                else -> null
            } ?: run {
                // Fallback to the response header. "image/webp; charset=x" becomes "image/webp",
                // while a missing or non-image type such as "application/octet-stream" becomes
                // "image/png".
                var contentType = response.headers().get("Content-Type")
                if (contentType.isNullOrEmpty() || !contentType.startsWith("image/")) {
                    contentType = "image/png"
                } else {
                    // drop parameters such as "; charset=..."
                    contentType = contentType.split(";")[0].trim()
                }
                contentType
            }

            // decodeByteArray returns null instead of throwing when the bytes are not a decodable
            // image, so the null check below is the only decode failure path.
            val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

            if (bitmap == null) {
                throw InternalError(
                    NetWorkError(
                        url = imageUrl
                    )
                )
            }
            // mimeType comes from the URL or the headers, never from the decoded bytes. A URL
            // ending in .png that serves JPEG data still reports image/png.
            ImageData(
                bitmap = bitmap,
                mimeType = mimeType
            )
        } catch (e: InterruptedIOException) {
            // Also covers socket timeouts, because SocketTimeoutException is an
            // InterruptedIOException. It sits before the general handler so that it gets its own
            // log line; the wrapped error is the same.
            LogUtils.error({ tag }, { "fetchImage interrupted: ${e.message}" })
            throw InternalError(
                NetWorkError(
                    url = imageUrl,
                    cause = e
                )
            )
        } catch (e: UnknownHostException) {
            // Raised when the host cannot be resolved, for example with no network. It is logged
            // separately but wrapped the same way.
            LogUtils.error({ tag }, { "fetchImage unknown host: ${e.message}" })
            throw InternalError(
                NetWorkError(
                    url = imageUrl,
                    cause = e
                )
            )
        } catch (e: Exception) {
            // Any other exception is logged and wrapped with itself as the cause.
            LogUtils.error({ tag }, { "fetchImage error: ${e.message}" })
            throw InternalError(
                NetWorkError(
                    url = imageUrl,
                    cause = e
                )
            )
        }
    }

    /**
     * Builds a new header map on every call. The declared UnsupportedEncodingException is for Java
     * callers and relates to the url-encoding of the device fields below.
     */
    @Throws(UnsupportedEncodingException::class)
    fun getCommonHeaders(): Map<String, String> {
        val headers: MutableMap<String, String> = HashMap()

        // Sent as Accept-Language on every request and logged at the end of this method.
        val languageCode = LanguageLocalization.languageCode
        headers["Accept-Language"] = languageCode

        // The value is in seconds, not milliseconds: 12_345_678 ms becomes "12345".
        val xTimestampUnix = System.currentTimeMillis() / 1000
        headers["x-timestamp-unix"] = xTimestampUnix.toString()
        headers["x-game-distro"] = distro
        headers["x-game-platform"] = "android"

        // With both unity fields unset, this reads "combo-sdk-android/<SDK_VERSION> <module names>
        // combo-sdk-unity/ (unity/)". The unity parts stay in place even when they are empty.
        val modulesHeader = "combo-sdk-android/${SDK_VERSION} ${getVersionedModuleNames()} combo-sdk-unity/${unitySdkVersion} (unity/${unityVersion})"
        headers["x-sdk-version"] = modulesHeader
        // autoContext!! throws NullPointerException when no application context is set. In the
        // request methods, getDefaultHeaders runs inside the try, so that exception is rethrown as
        // a NetWorkError.
        headers["x-bundle-version"] = AppUtils.getVersionName(ApplicationContextProvider.autoContext!!)
        headers["x-bundle-id"] = ApplicationContextProvider.autoContext!!.packageName
        headers["x-device-id"] = DeviceUtils.getDeviceId()
        // Device name and model are url-encoded, so spaces and non-ASCII characters travel as
        // plain ASCII header text.
        headers["x-device-name"] = AppUtils.getDeviceName().urlEncode()
        headers["x-device-model"] = AppUtils.getDeviceModel().urlEncode()
        headers["x-os-type"] = "Android"
        headers["x-os-version"] = AppUtils.getOsVersion()

        // variant & subvariant
        val variant = Variant.variant
        // The variant and subvariant headers are added only when set; a null value leaves the
        // header out entirely, while an empty string is still sent.
        variant?.let {
            headers["x-game-variant"] = it
        }
        val subvariant = Variant.subvariant
        subvariant?.let {
            headers["x-game-subvariant"] = it
        }

        LogUtils.debug({ tag }, { "Accept-Language: $languageCode" })

        return headers
    }

    /**
     * Each read of this property calls getCommonHeaders, so it returns a new map with a new
     * timestamp. The JvmName keeps the getter from clashing on the JVM with the getCommonHeaders
     * function above.
     */
    val commonHeaders: Map<String, String>
        @JvmName("commonHeaders") get() = getCommonHeaders()

    /**
     * Combines Authorization with the common headers. With the map plus operator, right-hand keys
     * win on a clash, but getCommonHeaders never sets Authorization, so both sets survive.
     */
    @Throws(UnsupportedEncodingException::class)
    fun getDefaultHeaders(): Map<String, String> {
        return getComboSpecialHeaders() + getCommonHeaders()
    }

    /**
     * Asks for a download URL for a game, distro and optional variant. The gameId and distro
     * parameters shadow the fields of the same name, so the query uses the arguments while the
     * headers still use the values from init.
     */
    suspend fun getDownloadUrl(
        gameId: String,
        distro: String,
        variant: String?
    ): String {
        val path = endpoint + serverVersion + "/client/download"

        val queryItems = mutableMapOf<String, Any>().apply {
            put("game_id", gameId)
            put("distro", distro)
            // variant is left out when it is null or "", so both cases send the same request.
            if (!variant.isNullOrEmpty()) {
                put("variant", variant)
            }
        }
        try {
            val response = apiService.get(path, queryItems, getDefaultHeaders())
            // A 200 without download_url yields "" rather than an error.
            val result = processResponse(
                url = path,
                response = response,
                onSuccess = { JSONObject(it).optString("download_url") }
            )
            if (result.isSuccess) {
                return result.get()
            } else {
                throw result.error()
            }
        } catch (e: Exception) {
            val error: InternalError = InternalError(
                NetWorkError(
                    url = path,
                    cause = e
                )
            )

            throw error
        }
    }

    /**
     * Fetches the config for a short link. The endpoint parameter shadows the field, so the URL
     * uses the caller's base and apiVersion instead of the configured endpoint and serverVersion.
     * For example, "E", "v2" and "abc" give "E/v2/link/abc". shortLink is inserted as given,
     * without encoding.
     */
    suspend fun getGamerLinkConfig(
        endpoint: String,
        apiVersion: String,
        shortLink: String
    ): ShortLinkConfig {
        val path = "${endpoint}/${apiVersion}/link/${shortLink}"
        try {
            // Only headers are passed; there is no query map.
            val response = apiService.get(path, headerMap = getDefaultHeaders())
            val result = processResponse(
                url = path,
                response = response,
                onSuccess = {
                    convertToShortLinkConfig(Gson().fromJson(it, GetShortLinkConfig.Response::class.java))
                }
            )
            if (result.isSuccess) {
                return result.get()
            } else {
                throw result.error()
            }
        } catch (e: Exception) {
            val error: InternalError = InternalError(
                NetWorkError(
                    url = path,
                    cause = e
                )
            )

            throw error
        }
    }

    /**
     * Fetches game parameters as a loose map. Gson reads a JSON object into Map<String, Any> with
     * numbers as Double and nested objects as maps, so a value of 3 arrives as 3.0.
     */
    suspend fun getParameters(gameId: String, distro: String): Map<String, Any> {
        val path = endpoint + serverVersion + "/client/parameters"
        // Only game_id and distro are sent; as in getDownloadUrl, the arguments shadow the fields.
        val queryItems = mutableMapOf<String, Any>().apply {
            put("game_id", gameId)
            put("distro", distro)
        }
        try {
            val response = apiService.get(path, queryItems, getDefaultHeaders())
            val result = processResponse(
                url = path,
                response = response,
                onSuccess = {
                    Gson().fromJson<Map<String, Any>>(it, object : TypeToken<Map<String, Any>>() {}.type)
                }
            )
            if (result.isSuccess) {
                return result.get()
            } else {
                throw result.error()
            }
        } catch (e: Exception) {
            val error: InternalError = InternalError(
                NetWorkError(
                    url = path,
                    cause = e
                )
            )

            throw error
        }
    }

    /**
     * Resolves a full URL chosen by the caller; neither endpoint nor serverVersion is added. The
     * default headers, Authorization included, are still sent to that URL.
     */
    suspend fun gotoLink(gotoLinkUrl: String): GotoLink {
        try {
            val response = apiService.get(gotoLinkUrl, headerMap = getDefaultHeaders())
            val result = processResponse(
                url = gotoLinkUrl,
                response = response,
                onSuccess = { convertToGotoLink(Gson().fromJson(it, GetGotoLink.Response::class.java)) }
            )
            if (result.isSuccess) {
                return result.get()
            } else {
                throw result.error()
            }
        } catch (e: Exception) {
            val error: InternalError = InternalError(
                NetWorkError(
                    url = gotoLinkUrl,
                    cause = e
                )
            )

            throw error
        }
    }

    /**
     * Asks whether an external id is already known for an idp and returns the exists flag.
     * optBoolean gives false when the key is missing, so a 200 without it reads as "does not
     * exist".
     */
    suspend fun identityExists(
        idp: String,
        externalId: String,
    ): Boolean {
        val path = endpoint + serverVersion + "/client/identity-exists"
        // Both keys are always sent, even when their values are empty.
        val queryItems = mutableMapOf<String, Any>().apply {
            put("idp", idp)
            put("external_id", externalId)
        }
        try {
            val response = apiService.get(path, queryItems, getDefaultHeaders())
            val result = processResponse(
                url = path,
                response = response,
                onSuccess = { JSONObject(it).optBoolean("exists") }
            )
            if (result.isSuccess) {
                return result.get()
            } else {
                throw result.error()
            }
        } catch (e: Exception) {
            val error: InternalError = InternalError(
                NetWorkError(
                    url = path,
                    cause = e
                )
            )

            throw error
        }
    }

    /**
     * Configures the client and must run before any request: apiService is lateinit, and the
     * headers use the stored game id, key and distro. A null or empty endpoint selects
     * defaultEndPoint. A second call overwrites every field and creates a new service.
     */
    fun init(
        endpoint: String?,
        gameId: String,
        publishableKey: String,
        distro: String,
        extra: Map<String, Any?>
    ) {
        this.endpoint = if (endpoint.isNullOrEmpty()) {
            defaultEndPoint
        } else {
            endpoint
        }
        this.gameId = gameId
        this.publishableKey = publishableKey
        this.distro = distro

        // as? String keeps a missing key or a non-string value, such as a number, from throwing;
        // either case gives "".
        this.unitySdkVersion = extra["combo_sdk_unity_version"] as? String ?: ""
        this.unityVersion = extra["unity_version"] as? String ?: ""

        // Every later request in this object goes through this instance.
        apiService = ApiClient.createService(ApiService::class.java)
    }

    /**
     * Returns true only for status 200. isSuccessful covers 200 to 299, and the extra check
     * narrows that to 200, so a 201 or 204 counts as a failure in processResponse.
     */
    fun isResponseSuccess(response: Response<ResponseBody>): Boolean {
        LogUtils.debug({ tag }, { "response code: ${response.code()}" })
        return response.isSuccessful && response.code() == 200
    }

    /**
     * Links another identity to the one behind identityToken. Only one credential type has a
     * branch. Any other credential throws an InternalError with InvalidArgumentsError before the
     * try, so it reaches the caller without being wrapped as a NetWorkError.
     */
    suspend fun linkIdentity(
        identityToken: String,
        linkCredential: Credential
    ): LinkIdentity.Response {
        val serverCredential = when (linkCredential) {
            is TapTapCredential -> toServerCredential(linkCredential)
            else -> throw InternalError(Errors.create(InvalidArgumentsError("credential")))
        }
        // idp is fixed because the when above admits only the one credential type that matches
        // this string.
        val request = LinkIdentity.Request(
            identityToken = identityToken,
            idp = "taptap",
            credential = serverCredential
        )

        LogUtils.debug({ tag }, { "linkIdentity request: $request" })

        val path = endpoint + serverVersion + "/client/link-identity"

        val body = request.toRequestBody()
        return try {
            val response = apiService.postJson(path, body, getDefaultHeaders())
            val result = processResponse(
                url = path,
                response = response,
                onSuccess = { Gson().fromJson(it, LinkIdentity.Response::class.java) }
            )
            if (result.isSuccess) {
                return result.get()
            } else {
                throw result.error()
            }
        } catch (e: Exception) {
            val error: InternalError = InternalError(
                NetWorkError(
                    url = path,
                    cause = e
                )
            )

            throw error
        }
    }

    /**
     * Redeems a gift code for a server and role, showing the loading dialog until the call ends
     * and returning the parsed response.
     */
    suspend fun redeemGiftCode(
        identityToken: String,
        giftCode: String,
        serverId: Int,
        roleId: String,
        roleName: String? = null
    ): RedeemGiftCode.Response {
        val request = RedeemGiftCode.Request(
            identityToken = identityToken,
            giftCode = giftCode,
            serverId = serverId,
            roleId = roleId,
            roleName = roleName
        )

        val path = endpoint + serverVersion + "/client/redeem-gift-code"
        val body = request.toRequestBody()
        return try {
            LoadingDialogUtil.show(300)
            val response = apiService.postJson(path, body, getDefaultHeaders())
            val result = processResponse(
                url = path,
                response = response,
                onSuccess = { Gson().fromJson(it, RedeemGiftCode.Response::class.java) }
            )

            if (result.isSuccess) {
                return result.get()
            } else {
                throw result.error()
            }
        } catch (e: Exception) {
            val error: InternalError = InternalError(
                NetWorkError(
                    url = path,
                    cause = e
                )
            )

            throw error
        } finally {
            LoadingDialogUtil.dismiss()
        }
    }

    /**
     * Registers an ad impression and returns its impression_id, or "" when the 200 body lacks that
     * key. The optional AdContext goes through convertAdContext, so only its one supported subtype
     * reaches the server.
     */
    suspend fun requestAdImpression(
        adTicket: String,
        adPlatform: String,
        placementId: String,
        externalPlacementId: String,
        context: AdContext? = null
    ): String {
        val request = RequestAdImpression.Request(
            adTicket = adTicket,
            adPlatform = adPlatform,
            placementId = placementId,
            externalPlacementId = externalPlacementId,
            context = convertAdContext(context)
        )
        val path = endpoint + serverVersion + "/client/request-ad-impression"
        val body = request.toRequestBody()
        try {
            val response = apiService.postJson(path, body, getDefaultHeaders())
            val result = processResponse(
                url = path,
                response = response,
                onSuccess = { JSONObject(it).optString("impression_id") }
            )
            if (result.isSuccess) {
                return result.get()
            } else {
                throw result.error()
            }
        } catch (e: Exception) {
            val error: InternalError = InternalError(
                NetWorkError(
                    url = path,
                    cause = e
                )
            )

            throw error
        }
    }

    /**
     * Requests a rewarded ad for a placement; showInstantly is sent as showAdInstantly. The parsed
     * response is turned into AdInfo by the convertResponse overload that also receives
     * placementId.
     */
    suspend fun requestRewardedAd(
        placementId: String,
        adPlatform: String,
        identityToken: String,
        showInstantly: Boolean
    ): AdInfo {
        val request = RequestRewardedAd.Request(
            placementId = placementId,
            adPlatform = adPlatform,
            identityToken = identityToken,
            showAdInstantly = showInstantly
        )
        val path = endpoint + serverVersion + "/client/request-rewarded-ad"
        val body = request.toRequestBody()
        try {
            val response = apiService.postJson(path, body, getDefaultHeaders())
            val result = processResponse(
                url = path,
                response = response,
                onSuccess = {
                    convertResponse(placementId, Gson().fromJson(it, RequestRewardedAd.Response::class.java))
                }
            )
            if (result.isSuccess) {
                return result.get()
            } else {
                throw result.error()
            }
        } catch (e: Exception) {
            val error: InternalError = InternalError(
                NetWorkError(
                    url = path,
                    cause = e
                )
            )

            throw error
        }
    }

    /**
     * Reads the body as text inside suspendCancellableCoroutine. The read runs synchronously on
     * the calling thread before the continuation is resumed. A null body gives null, and the body
     * cannot be read a second time afterwards.
     */
    suspend fun Response<ResponseBody>.responseString(): String? {
        return suspendCancellableCoroutine { continuation ->
            continuation.resumeIfActive(body()?.string())
        }
    }

    /**
     * A member extension compiles to the same JVM signature as this function, so the JvmName is
     * needed to avoid a clash; Java callers see responseStringOf.
     */
    @JvmName("responseStringOf")
    suspend fun responseString(response: Response<ResponseBody>) = response.responseString()

    /**
     * Signs in with any supported credential. In each branch, the smart cast selects the matching
     * toServerCredential overload at compile time. An unsupported type throws before any request
     * is made. A push device token and, for the cloud-game credential, its provider and data are
     * added. The request is then posted with the loading dialog shown, and the response is
     * converted into a User.
     */
    suspend fun signIn(credential: Credential): User {
        // Maps each credential type to the idp string the server expects.
        // DouyinCloudGamePrivetecCredential deliberately shares idp "privetec" with PrivetecCredential
        // and is told apart only by the cloud-game fields added below.
        val request = when (credential) {
            is PrivetecCredential -> {
                SignIn.Request(
                    idp = "privetec",
                    credential = toServerCredential(credential)
                )
            }

            is XiaomiCredential -> SignIn.Request(
                idp = "xiaomi",
                credential = toServerCredential(credential)
            )

            is HuaweiCredential -> SignIn.Request(
                idp = "huawei",
                credential = toServerCredential(credential)
            )

            is VivoCredential -> SignIn.Request(
                idp = "vivo",
                credential = toServerCredential(credential)
            )

            is UCCredential -> SignIn.Request(
                idp = "uc",
                credential = toServerCredential(credential)
            )

            is OppoCredential -> SignIn.Request(
                idp = "oppo",
                credential = toServerCredential(credential)
            )

            is TapTapCredential -> SignIn.Request(
                idp = "taptap",
                credential = toServerCredential(credential)
            )

            is BiliBiliCredential -> SignIn.Request(
                idp = "bilibili",
                credential = toServerCredential(credential)
            )

            is M4399Credential -> SignIn.Request(
                idp = "4399",
                credential = toServerCredential(credential)
            )

            is HonorCredential -> SignIn.Request(
                idp = "honor",
                credential = toServerCredential(credential)
            )

            is YingYongBaoCredential -> SignIn.Request(
                idp = "yingyongbao",
                credential = toServerCredential(credential)
            )

            is DouyinCredential -> SignIn.Request(
                idp = "douyin",
                credential = toServerCredential(credential)
            )

            is LeiDianCredential -> SignIn.Request(
                idp = "leidian",
                credential = toServerCredential(credential)
            )

            is MaowoCredential -> SignIn.Request(
                idp = "maowo",
                credential = toServerCredential(credential)
            )

            is GuestCredential -> SignIn.Request(
                idp = "guest",
                credential = toServerCredential(credential)
            )

            is LenovoCredential -> SignIn.Request(
                idp = "lenovo",
                credential = toServerCredential(credential)
            )

            is MeizuCredential -> SignIn.Request(
                idp = "meizu",
                credential = toServerCredential(credential)
            )

            is NubiaCredential -> SignIn.Request(
                idp = "nubia",
                credential = toServerCredential(credential)
            )

            is CoolpadCredential -> SignIn.Request(
                idp = "coolpad",
                credential = toServerCredential(credential)
            )

            is JuefengCredential -> SignIn.Request(
                idp = "juefeng",
                credential = toServerCredential(credential)
            )

            is MeituoCredential -> SignIn.Request(
                idp = "meituo",
                credential = toServerCredential(credential)
            )

            is MuMuCredential -> SignIn.Request(
                idp = "mumu",
                credential = toServerCredential(credential)
            )

            is HuYaCredential -> SignIn.Request(
                idp = "huya",
                credential = toServerCredential(credential)
            )

            is M233Credential -> SignIn.Request(
                idp = "233",
                credential = toServerCredential(credential)
            )

            is HykbCredential -> SignIn.Request(
                idp = "hykb",
                credential = toServerCredential(credential)
            )
            is WeiXinCredential -> SignIn.Request(
                idp = "weixin",
                credential = toServerCredential(credential)
            )

            is DouyinCloudGamePrivetecCredential -> SignIn.Request(
                idp = "privetec",
                credential = toServerCredential(credential)
            )

            else -> {
                // Thrown outside the try below, so the caller receives the InvalidArgumentsError
                // error unwrapped rather than a NetWorkError.
                throw Errors.create(InvalidArgumentsError("credential"))
            }
        }

        val path = endpoint + serverVersion + "/client/sign-in"

        // The device token is attached only when one is available; signing in proceeds without it.
        val token = PushManager.getDeviceToken()
        LogUtils.debug({ tag }, { "deviceToken: $token" })
        if (token != null) {
            request.deviceToken = token
        }

        if (credential is DouyinCloudGamePrivetecCredential) {
            // The provider is set as its own field, while the whole cloud-game credential object
            // is sent as well.
            request.cloudGameProvider = credential.cloudGameCredential.provider
            request.cloudGameCredential = credential.cloudGameCredential
        }

        // The body is built only after the optional fields are set, so it includes them.
        val body = request.toRequestBody()
        LogUtils.debug({ tag }, { "signIn body: $body" }, true)

        return try {
            LoadingDialogUtil.show(500)
            val response = apiService.postJson(path, body, getDefaultHeaders())
            val result = processResponse(
                url = path,
                response = response,
                onSuccess = { convertUser(Gson().fromJson(it, SignIn.Response::class.java)) }
            )
            if (result.isSuccess) {
                return result.get()
            } else {
                throw result.error()
            }
        } catch (e: Exception) {
            val error: InternalError = InternalError(
                NetWorkError(
                    url = path,
                    cause = e
                )
            )

            throw error
        } finally {
            LoadingDialogUtil.dismiss()
        }
    }

    /**
     * Verifies a shown impression and returns its ad_token, or "" when the 200 body lacks that
     * key. originAdPlatform is sent alongside adPlatform, and the context is translated as in
     * requestAdImpression.
     */
    suspend fun verifyAdImpression(
        impressionId: String,
        adPlatform: String,
        adTicket: String,
        originAdPlatform: String,
        context: AdContext?
    ): String {
        val request = VerifyAdImpression.Request(
            impressionId = impressionId,
            adTicket = adTicket,
            adPlatform = adPlatform,
            originAdPlatform = originAdPlatform,
            context = convertAdContext(context)
        )
        val path = endpoint + serverVersion + "/client/verify-ad-impression"
        val body = request.toRequestBody()

        try {
            val response = apiService.postJson(path, body, getDefaultHeaders())
            val result = processResponse(
                url = path,
                response = response,
                onSuccess = { JSONObject(it).optString("ad_token") }
            )
            if (result.isSuccess) {
                return result.get()
            } else {
                throw result.error()
            }
        } catch (e: Exception) {
            val error: InternalError = InternalError(
                NetWorkError(
                    url = path,
                    cause = e
                )
            )

            throw error
        }
    }

    /**
     * Sends userId and token unchanged.
     */
    private fun toServerCredential(credential: PrivetecCredential): SignIn.PrivetecCredential {
        return SignIn.PrivetecCredential(userId = credential.userId, token = credential.token)
    }

    /**
     * Signs in with the placeholder Privetec uid and token. The cloud-game data is attached
     * separately in signIn.
     */
    private fun toServerCredential(credential: DouyinCloudGamePrivetecCredential): SignIn.PrivetecCredential {
        return SignIn.PrivetecCredential(userId = credential.placeholderPrivetecCredential.userId, token = credential.placeholderPrivetecCredential.token)
    }

    private fun toServerCredential(credential: XiaomiCredential): SignIn.XiaomiCredential {
        return SignIn.XiaomiCredential(uid = credential.uid, session = credential.session)
    }

    private fun toServerCredential(credential: HuaweiCredential): SignIn.HuaweiCredential {
        return SignIn.HuaweiCredential(
            authorizationCode = credential.authorizationCode,
            displayName = credential.displayName
        )
    }

    /**
     * age travels with the auth token in the same wire credential.
     */
    private fun toServerCredential(credential: VivoCredential): SignIn.VivoCredential {
        return SignIn.VivoCredential(authToken = credential.authToken, age = credential.age)
    }

    private fun toServerCredential(credential: OppoCredential): SignIn.OppoCredential {
        return SignIn.OppoCredential(
            token = credential.token,
            ssoid = credential.ssoid,
            age = credential.age
        )
    }

    /**
     * kid, macKey and ageRange are copied unchanged; linkIdentity uses this same overload.
     */
    private fun toServerCredential(credential: TapTapCredential): SignIn.TapTapCredential {
        return SignIn.TapTapCredential(
            kid = credential.kid,
            macKey = credential.macKey,
            ageRange = credential.ageRange
        )
    }

    private fun toServerCredential(credential: BiliBiliCredential): SignIn.BiliBiliCredential {
        return SignIn.BiliBiliCredential(uid = credential.uid, token = credential.token)
    }

    private fun toServerCredential(credential: M4399Credential): SignIn.M4399Credential {
        return SignIn.M4399Credential(uid = credential.uid, token = credential.token)
    }

    private fun toServerCredential(credential: HonorCredential): SignIn.HonorCredential {
        return SignIn.HonorCredential(unionToken = credential.unionToken)
    }

    private fun toServerCredential(credential: YingYongBaoCredential): SignIn.YingYongBaoCredential {
        return SignIn.YingYongBaoCredential(
            authMethod = credential.authMethod,
            openId = credential.openId,
            openKey = credential.openKey
        )
    }

    private fun toServerCredential(credential: DouyinCredential): SignIn.DouyinCredential {
        return SignIn.DouyinCredential(accessToken = credential.accessToken)
    }

    /**
     * isAdult and birthday are copied as given, with no defaults.
     */
    private fun toServerCredential(credential: LeiDianCredential): SignIn.LeiDianCredential {
        return SignIn.LeiDianCredential(
            userUid = credential.userUid,
            userToken = credential.userToken,
            isAdult = credential.isAdult,
            birthday = credential.birthday
        )
    }

    private fun toServerCredential(credential: MaowoCredential): SignIn.MaowoCredential {
        return SignIn.MaowoCredential(memID = credential.memID, userToken = credential.userToken)
    }

    private fun toServerCredential(credential: GuestCredential): SignIn.GuestCredential {
        return SignIn.GuestCredential(guestId = credential.guestId, guestSecret = credential.guestSecret)
    }

    private fun toServerCredential(credential: LenovoCredential): SignIn.LenovoCredential {
        return SignIn.LenovoCredential(
            st = credential.st,
            isAuthened = credential.isAuthened,
            age = credential.age
        )
    }

    private fun toServerCredential(credential: MeizuCredential): SignIn.MeizuCredential {
        return SignIn.MeizuCredential(uid = credential.uid, sessionId = credential.sessionId)
    }

    private fun toServerCredential(credential: NubiaCredential): SignIn.NubiaCredential {
        return SignIn.NubiaCredential(
            uid = credential.uid,
            gameId = credential.gameId,
            sessionId = credential.sessionId
        )
    }

    private fun toServerCredential(credential: CoolpadCredential): SignIn.CoolpadCredential {
        return SignIn.CoolpadCredential(authCode = credential.authCode)
    }

    private fun toServerCredential(credential: JuefengCredential): SignIn.JuefengCredential {
        return SignIn.JuefengCredential(
            userId = credential.userId,
            userName = credential.userName,
            userToken = credential.userToken,
            isAuthenticated = credential.isAuthenticated,
            age = credential.age
        )
    }

    /**
     * Unlike most overloads, this one defaults nullable fields: channel, token and birthday become
     * "", isRealName becomes false and age becomes 0. A credential with only uid set still
     * produces a complete request.
     */
    private fun toServerCredential(credential: MeituoCredential): SignIn.MeituoCredential {
        return SignIn.MeituoCredential(
            uid = credential.uid,
            channel = credential.channel ?: "",
            token = credential.token ?: "",
            birthday = credential.birthday ?: "",
            isRealName = credential.isRealName ?: false,
            age = credential.age ?: 0
        )
    }

    private fun toServerCredential(credential: MuMuCredential): SignIn.MuMuCredential {
        return SignIn.MuMuCredential(
            userId = credential.userId,
            channelToken = credential.channelToken
        )
    }

    private fun toServerCredential(credential: HuYaCredential): SignIn.HuYaCredential {
        return SignIn.HuYaCredential(
            unionId = credential.unionId,
            accessToken = credential.accessToken,
            age = credential.age
        )
    }

    private fun toServerCredential(credential: M233Credential): SignIn.M233Credential {
        return SignIn.M233Credential(
            uid = credential.uid,
            sid = credential.sid,
            age = credential.age,
            userName = credential.userName
        )
    }

    private fun toServerCredential(credential: HykbCredential): SignIn.HykbCredential {
        return SignIn.HykbCredential(
            uid = credential.uid,
            nickname = credential.nickname,
            accessToken = credential.accessToken
        )
    }

    /**
     * Sends the code together with an identityToken taken from the credential.
     */
    private fun toServerCredential(credential: WeiXinCredential): SignIn.WeiXinCredential {
        return SignIn.WeiXinCredential(
            code = credential.code,
            identityToken = credential.identityToken
        )
    }

    /**
     * Builds AdInfo from the rewarded-ad response. placementId comes from the request rather than
     * the response, missing text fields become "", and a missing expiresAt becomes 0.
     */
    internal fun convertResponse(
        placementId: String,
        response: RequestRewardedAd.Response
    ): AdInfo {
        val adInfo = AdInfo(
            impressionId = response.impressionId ?: "",
            externalPlacementId = response.externalPlacementId ?: "",
            expiresAt = response.expiresAt ?: 0,
            placementId = placementId,
            adTicket = response.adTicket ?: ""
        )
        return adInfo
    }
}
