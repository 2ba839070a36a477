/*
 * Sends JSON POST requests to the game account API and reports each outcome through one callback.
 * The post method sends the game id header together with ComboClient's common headers, and stores
 * the status code and body in a ResponseResult. A 200 body is then decoded into the caller's
 * reified type, and any other body into ErrorResponseResult. Thrown failures become a NET_ERROR
 * result. Call init before post so that the header carries the game id.
 */
package com.privetec.sdk.seayooaccount.network

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.core.networking.ApiClient
import com.privetec.sdk.core.networking.service.ApiService
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.toJson
import com.privetec.sdk.core.utils.toRequestBody
import com.privetec.sdk.core.utils.urlEncode
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.support.ClientErrors
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection

object HttpProxy {

    const val TAG = "HttpProxy"

    val apiService: ApiService = ApiClient.createService(ApiService::class.java)

    private var gameId = ""         // 游戏 id

    /**
     * The header map is rebuilt on every access, so a later init call changes it. If urlEncode
     * throws inside post, runCatching catches it and the caller receives a NET_ERROR.
     */
    val gameApiSpecialHeaders: Map<String, String>
        @Throws(UnsupportedEncodingException::class)
        get() = mapOf(
            "x-game-id" to gameId.urlEncode()
        )

    fun init(id: String) {
        gameId = id
    }

    /**
     * Post网络请求，拼接 header
     * @param url String 请求地址
     * @param params Map<String, Any> 请求参数
     * @param callback IResponseResultCallBack<T> 结果回调
     */
    internal suspend inline fun <reified T> post(
        url: String, params: Map<String, Any>,
        callback: IResponseResultCallBack<T>
    ) {
        runCatching {
            LogUtils.debug(TAG, "post : ${params.toJson()}")
            ComboClient.run {
                // When both maps share a key, the common header wins, because Map plus keeps the
                // right-hand value.
                val headers = gameApiSpecialHeaders + getCommonHeaders()
                val body = params.toRequestBody()
                apiService.postJson(url, body, headers)
                    .let { response ->
                        val code = response.code()
                        // Only a 200 reads the success body. Other codes read errorBody, which may
                        // be null, and then data is null.
                        val data = if (code == HttpURLConnection.HTTP_OK) {
                            response.responseString()
                        } else {
                            response.errorBody()?.string()
                        }
                        ResponseResult(code, data)
                    }
            }
        }.onSuccess { requestData ->
            if (requestData.statusCode == HttpURLConnection.HTTP_OK) {
                // t stays null when the body is absent or fails to parse, and onSuccess then
                // receives null.
                var t: T? = null
                requestData.data?.let { data ->
                    try {
                        val gson = Gson()
                        // The reified T fills in the anonymous TypeToken, so Gson sees the full
                        // generic type (for example a List's element type) rather than an erased
                        // one.
                        t = gson.fromJson(data, object : TypeToken<T>() {}.type)
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                    } catch (e: Exception) {
                        printStackTrace { e }
                    }
                }
                // 解析失败时回调 null
                @Suppress("UNCHECKED_CAST")
                (callback as IResponseResultCallBack<T?>).onSuccess(t)
            } else {
                var error: ErrorResponseResult? = null
                requestData.data?.let { data ->
                    try {
                        val gson = Gson()
                        error = gson.fromJson(data, object : TypeToken<ErrorResponseResult>() {}.type)
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                    } catch (e: Exception) {
                        printStackTrace { e }
                    }
                }
                // An absent or unparsable error body falls back to service_unavailable with the
                // localized server error text.
                if (error == null) {
                    error = ErrorResponseResult("service_unavailable", getStringById(R.string.combo_server_error))
                }
                // error is non-null at this point because of the fallback above.
                callback.onError(error!!)
            }
        }.onFailure { throwable ->
            throwable.printStackTrace()
            // This runs for any exception thrown while building or sending the request, including
            // header encoding. Exceptions thrown by the callbacks happen after runCatching and are
            // not caught here.
            val netError = NetWorkError(url, throwable)
            with(ErrorResponseResult(ClientErrors.NET_ERROR.error, netError.getDescription())) {
                callback.onError(this)
            }
        }
    }

}
