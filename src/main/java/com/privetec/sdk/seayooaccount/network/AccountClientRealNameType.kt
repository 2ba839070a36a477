/*
 * Gson type token that captures AccountInfo for runtime JSON decoding.
 */
package com.privetec.sdk.seayooaccount.network

import com.google.gson.reflect.TypeToken
import com.privetec.sdk.seayooaccount.entity.AccountInfo

class AccountClientRealNameType : TypeToken<AccountInfo>()
