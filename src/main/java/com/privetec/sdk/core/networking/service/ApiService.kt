package com.privetec.sdk.core.networking.service

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import v9.u_2
import w9.a
import w9.d_2
import w9.e_2
import w9.f_2
import w9.j_2
import w9.k_2
import w9.l_2
import w9.o_2
import w9.q_2
import w9.r_2
import w9.w_2
import w9.y_2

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
    @f_2
    suspend fun get(
        @y_2 fullUrl: String,
        @w9.u_2 params: Map<String, @JvmSuppressWildcards Any> = emptyMap(),
        @j_2 headerMap: Map<String, String> = emptyMap()
    ): u_2<ResponseBody>

    // 用于GET请求，当参数直接放在URL中时使用；
    @f_2
    suspend fun get(
        @y_2 fullUrl: String,
        @j_2 headerMap: Map<String, Any> = emptyMap()
    ): u_2<ResponseBody>

    @e_2
    @o_2
    @k_2("Content-Type: application/x-www-form-urlencoded")
    suspend fun post(
        @y_2 fullUrl: String,
        @d_2 params: Map<String, @JvmSuppressWildcards Any> = emptyMap(),
        @j_2 headerMap: Map<String, String> = emptyMap()
    ): u_2<ResponseBody>

    @l_2
    @o_2
    suspend fun upload(
        @y_2 fullUrl: String,
        @r_2 params: Map<String, @JvmSuppressWildcards Any> = emptyMap(),
        @j_2 headerMap: Map<String, String> = emptyMap()
    ): u_2<ResponseBody>

    @o_2
    @k_2("Content-Type: application/json")
    suspend fun postJson(
        @y_2 fullUrl: String,
        @a params: RequestBody,
        @j_2 headerMap: Map<String, String> = emptyMap()
    ): u_2<ResponseBody>

    @l_2
    @o_2
    suspend fun uploadFile(
        @y_2 fullUrl: String,
        @q_2 parts: List<MultipartBody.Part>,
        @r_2 params: Map<String, @JvmSuppressWildcards Any>,
        @j_2 headerMap: Map<String, String>
    ): u_2<ResponseBody>

    @w_2
    @f_2
    suspend fun fetchImage(
        @y_2 imageUrl: String,
    ): u_2<ResponseBody>

    @w_2
    @f_2
    suspend fun fetchVideo(
        @y_2 videoUrl: String,
    ): u_2<ResponseBody>
}
