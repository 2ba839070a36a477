package com.privetec.sdk.seayooaccount.entity

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * {
 * "captcha_id":"<CAPTCHA_ID>",
 * "captcha_provider":"Geetest",
 * "captcha_config":"
 *      {
 *          "model":"geetest-slide",
 *          "product":"float",
 *          "riskType":"slide",
 *          "version":"v3",
 *          "gt":"<GEETEST_ID>",
 *          "challenge":"<CHALLENGE>",
 *      }"
 * }
 * */

data class CreateCaptchaResult(
    @SerializedName("captcha_id")
    val captchaId: String,
    @SerializedName("captcha_provider")
    val captchaProvider: String? = "",
    @SerializedName("captcha_config")
    val captchaConfig: String? = ""
): Serializable
