/*
 * Gson type token that captures CreateLoginOtpSuccessResult so JSON responses decode into it.
 */
package com.privetec.sdk.seayooaccount.network

import com.google.gson.reflect.TypeToken
import com.privetec.sdk.seayooaccount.entity.CreateLoginOtpSuccessResult

class AccountClientCreateLoginOtpType : TypeToken<CreateLoginOtpSuccessResult>()
