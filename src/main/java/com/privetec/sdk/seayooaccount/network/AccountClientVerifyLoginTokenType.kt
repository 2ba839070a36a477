package com.privetec.sdk.seayooaccount.network

import com.google.gson.reflect.TypeToken
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult

/**
 * Gson type token capturing LoginSuccessResult for decoding JSON responses into it.
 */
class AccountClientVerifyLoginTokenType : TypeToken<LoginSuccessResult>()
