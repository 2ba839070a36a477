package com.privetec.sdk.seayooaccount.entity

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * 错误返回
 * {
 *  "error":"invalid_captcha",          //错误描述
 *  "message":"验证码无效" //错误描述原因
 * }
 * */
data class ErrorResponseResult(
    @SerializedName("error")
    val error: String,
    @SerializedName("message")
    val message: String
) : Serializable
