/*
 * Gson type token that captures GrantDeviceWithOtpSuccessResult so JSON responses decode into it.
 */
package com.privetec.sdk.seayooaccount.network

import com.google.gson.reflect.TypeToken
import com.privetec.sdk.seayooaccount.entity.GrantDeviceWithOtpSuccessResult

class AccountClientGrantDeviceWithOtpType : TypeToken<GrantDeviceWithOtpSuccessResult>()
