/*
 * Gson type token that captures LoginOptionsResult for runtime JSON decoding.
 */
package com.privetec.sdk.seayooaccount.network

import com.google.gson.reflect.TypeToken
import com.privetec.sdk.seayooaccount.entity.LoginOptionsResult

class AccountClientGetLoginOptionsType : TypeToken<LoginOptionsResult>()
