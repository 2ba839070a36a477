/*
 * Defines the Retrofit endpoints this SDK calls. Each method takes the full target URL as its
 * first argument. Because every method returns Response<ResponseBody>, a non-2xx status does not
 * throw. Retrofit returns it with a null body and an errorBody instead. Callers get the raw bytes
 * and must parse them and close the body themselves.
 */
package com.privetec.sdk.core.networking.service

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * API 服务接口，定义了通用的 HTTP 请求方法。
 *
 * 支持多种请求类型：
 * - GET/POST 表单请求
 * - JSON 请求
 * - 文件上传
 * - 媒体资源下载
 *
 * 特点：
 * - 完全的协程支持
 * - 灵活的参数和请求头配置
 * - 支持 Multipart 表单
 * - 包含错误状态信息的响应
 */
interface ApiService {
    /**
     * Each query map entry is added as a query parameter, with its value converted to a string. A
     * map that is left empty sends the URL as given.
     */
    @GET
    suspend fun get(
        @Url fullUrl: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any> = emptyMap(),
        @HeaderMap headerMap: Map<String, String> = emptyMap()
    ): Response<ResponseBody>

    // 用于GET请求，当参数直接放在URL中时使用；
    @GET
    suspend fun get(
        @Url fullUrl: String,
        @HeaderMap headerMap: Map<String, @JvmSuppressWildcards Any> = emptyMap()
    ): Response<ResponseBody>

    /**
     * Each entry in params is sent as a form field in the URL-encoded body. The fixed Content-Type
     * header declares that encoding.
     */
    @FormUrlEncoded
    @POST
    @Headers("Content-Type: application/x-www-form-urlencoded")
    suspend fun post(
        @Url fullUrl: String,
        @FieldMap params: Map<String, @JvmSuppressWildcards Any> = emptyMap(),
        @HeaderMap headerMap: Map<String, String> = emptyMap()
    ): Response<ResponseBody>

    /**
     * Each entry in params becomes one multipart part, named by its key. How each value is turned
     * into a body depends on the converters set on the Retrofit instance.
     */
    @Multipart
    @POST
    suspend fun upload(
        @Url fullUrl: String,
        @PartMap params: Map<String, @JvmSuppressWildcards Any> = emptyMap(),
        @HeaderMap headerMap: Map<String, String> = emptyMap()
    ): Response<ResponseBody>

    /**
     * The caller must pass a body that is already serialized. The header here declares it as JSON.
     */
    @POST
    @Headers("Content-Type: application/json")
    suspend fun postJson(
        @Url fullUrl: String,
        @Body params: RequestBody,
        @HeaderMap headerMap: Map<String, String> = emptyMap()
    ): Response<ResponseBody>

    /**
     * The parts list carries parts that already have their own names, such as files. The params
     * map adds further named parts. No argument has a default, so all three must be passed.
     */
    @Multipart
    @POST
    suspend fun uploadFile(
        @Url fullUrl: String,
        @Part parts: List<MultipartBody.Part>,
        @PartMap params: Map<String, @JvmSuppressWildcards Any>,
        @HeaderMap headerMap: Map<String, String>
    ): Response<ResponseBody>

    @Streaming
    @GET
    suspend fun fetchImage(
        @Url imageUrl: String,
    ): Response<ResponseBody>

    /**
     * Streaming works the same way as fetchImage, which suits large video files.
     */
    @Streaming
    @GET
    suspend fun fetchVideo(
        @Url videoUrl: String,
    ): Response<ResponseBody>
}
