/*
 * Gson type token that captures CreateCaptchaResult for runtime JSON decoding.
 */
package com.privetec.sdk.seayooaccount.network

import com.google.gson.reflect.TypeToken
import com.privetec.sdk.seayooaccount.entity.CreateCaptchaResult

class AccountClientCreateCaptchaType : TypeToken<CreateCaptchaResult>()
