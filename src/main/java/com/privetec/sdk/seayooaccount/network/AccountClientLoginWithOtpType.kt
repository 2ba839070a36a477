/*
 * Gson type token that keeps LoginSuccessResult available for Gson at runtime.
 */
package com.privetec.sdk.seayooaccount.network

import com.google.gson.reflect.TypeToken
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult

class AccountClientLoginWithOtpType : TypeToken<LoginSuccessResult>()
