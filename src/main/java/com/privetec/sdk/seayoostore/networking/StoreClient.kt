/*
 * Sends payment query and payment request calls as JSON POSTs to a versioned store endpoint and
 * reports each result through a success or fail callback. init must run first, because it sets the
 * base URL and the service that every request uses. Each public call builds its URL and a fresh
 * request body, then hands a parser to performRequest. performRequest posts with the default
 * headers and sends non-200 codes and unparsed bodies to handleServerError. It turns thrown errors
 * into a network error, while server errors combine the error body and trace header into an
 * InternalError.
 */
package com.privetec.sdk.seayoostore.networking

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.model.error.cause.ServerError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.core.networking.ApiClient
import com.privetec.sdk.core.networking.ErrorResponse
import com.privetec.sdk.core.networking.responseString
import com.privetec.sdk.core.networking.service.ApiService
import com.privetec.sdk.core.utils.toRequestBody
import com.privetec.sdk.seayoostore.entiy.QueryPayment
import com.privetec.sdk.seayoostore.entiy.RequestPayment
import okhttp3.ResponseBody
import retrofit2.Response

internal object StoreClient {

    private const val TAG = "StoreClient#"

    private const val SERVER_VERSION = "/v1"

    private const val HEADER_TRACE_ID = "x-trace-id"

    /**
     * Both public calls read this before performRequest's try block, so calling either before init
     * throws to the caller instead of reaching fail.
     */
    private lateinit var baseUrl: String

    private lateinit var apiService: ApiService

    fun init(endpoint: String) {
        // SERVER_VERSION already starts with a slash, so the endpoint is expected without a
        // trailing one.
        baseUrl = endpoint + SERVER_VERSION
        apiService = ApiClient.createService(ApiService::class.java)
    }

    suspend fun queryPayment(
        requestInfo: QueryPayment.Request,
        success: (QueryPayment.Response) -> Unit,
        fail: (InternalError) -> Unit
    ) {
        val url = "${baseUrl}/client/query-payment"
        performRequest(
            url,
            QueryPayment.Request(requestInfo.orderToken, requestInfo.paymentMethod),
            { jsonData ->
                jsonData?.let {
                    try {
                        return@performRequest Gson().fromJson<QueryPayment.Response>(
                            it,
                            object : TypeToken<QueryPayment.Response>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                }
                null
            },
            success,
            fail
        )
    }

    suspend fun requestPayment(
        requestInfo: RequestPayment.Request,
        success: (RequestPayment.Response) -> Unit,
        fail: (InternalError) -> Unit
    ) {
        val url = "${baseUrl}/client/request-payment"
        performRequest(
            url,
            RequestPayment.Request(requestInfo.orderToken, requestInfo.paymentMethod),
            { jsonData ->
                convertResponse(requestInfo.paymentMethod, jsonData)
            },
            success,
            fail
        )
    }

    private suspend fun <T : Any, R> performRequest(
        url: String,
        requestInfo: T,
        processResponse: (String?) -> R?,
        success: (R) -> Unit,
        fail: (InternalError) -> Unit
    ) {
        try {
            val response = apiService.postJson(
                url,
                requestInfo.toRequestBody(),
                ComboClient.getDefaultHeaders()
            )
            // Only exactly 200 counts as success, so a 201 or 204 is also treated as a server
            // error.
            if (response.code() != 200) {
                handleServerError(url, response, fail)
                return
            }
            val jsonData = response.responseString()
            LogUtils.debug({ TAG }, { "Response JSON Data: $jsonData" })
            val data = processResponse(jsonData)
            if (data != null) {
                success(data)
            } else {
                // The response was a 200 here, so its error body is normally absent and the
                // resulting ServerError carries code 200 with empty error and message.
                handleServerError(url, response, fail)
            }
        } catch (e: Throwable) {
            printStackTrace { e }
            fail(Errors.create(NetWorkError(url, e)))
        }
    }

    private fun handleServerError(
        url: String,
        response: Response<ResponseBody>,
        error: (InternalError) -> Unit
    ) {
        val traceId = response.getResponseTraceId()
        // The error body can be read as a string only once, so it is read here and reused for both
        // logging and parsing.
        val errorString = response.errorBody()?.string()
        LogUtils.error({ TAG }, { "Error response: $errorString" })
        // A missing or unparseable error body leaves errorResponse null, and convertServerError
        // then fills in empty strings.
        val errorResponse = errorString?.let {
            try {
                Gson().fromJson(it, ErrorResponse::class.java)
            } catch (e: JsonParseException) {
                printStackTrace { e }
                null
            } catch (e: Exception) {
                printStackTrace { e }
                null
            }
        }
        error(convertServerError(url, response.code(), traceId, errorResponse))
    }

    /**
     * A new Gson is built on every call because the registered adapter is bound to this call's
     * paymentMethod.
     */
    private fun convertResponse(paymentMethod: String, jsonData: String?): RequestPayment.Response {
        val gson = GsonBuilder()
            .registerTypeAdapter(
                RequestPayment.PaymentArgs::class.java,
                RequestPayment.PaymentArgsTypeAdapter(paymentMethod)
            ).create()
        return gson.fromJson(jsonData, RequestPayment.Response::class.java)
    }

    /**
     * 转换异常为 [InternalError]
     *
     * @param url 请求 URL
     * @param errorCode 响应状态码
     * @param traceId 追踪 ID
     * @param errorResponse 错误响应信息
     * @return [InternalError]
     */
    private fun convertServerError(
        url: String,
        errorCode: Int,
        traceId: String,
        errorResponse: ErrorResponse? = null
    ): InternalError {
        // Absent error or message fields become empty strings, so the ServerError never holds null
        // for them.
        val serverError = ServerError(
            url,
            errorCode,
            errorResponse?.error ?: "",
            errorResponse?.message ?: "",
            traceId
        )
        return Errors.create(serverError)
    }

    /**
     * 获取跟踪 ID
     *
     * @return 跟踪 ID
     */
    private fun Response<ResponseBody>.getResponseTraceId(): String {
        val headers = headers()
        // Header names are compared case-insensitively and the first match wins. An absent header,
        // or one whose value is null, gives an empty trace ID.
        for (name in headers.names()) {
            if (name.equals(HEADER_TRACE_ID, ignoreCase = true)) {
                return headers[name].orEmpty()
            }
        }
        return ""
    }
}
