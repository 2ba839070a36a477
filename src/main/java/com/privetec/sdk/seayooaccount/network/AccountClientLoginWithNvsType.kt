/*
 * Gson type token that captures LoginSuccessResult for runtime JSON decoding.
 */
package com.privetec.sdk.seayooaccount.network

import com.google.gson.reflect.TypeToken
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult

class AccountClientLoginWithNvsType : TypeToken<LoginSuccessResult>()
