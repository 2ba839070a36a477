/*
 * Gson type token that captures CreateDeviceGrantOtpSuccessResult so JSON can be decoded into it.
 */
package com.privetec.sdk.seayooaccount.network

import com.google.gson.reflect.TypeToken
import com.privetec.sdk.seayooaccount.entity.CreateDeviceGrantOtpSuccessResult

class AccountClientCreateDeviceGrantOtpType : TypeToken<CreateDeviceGrantOtpSuccessResult>()
