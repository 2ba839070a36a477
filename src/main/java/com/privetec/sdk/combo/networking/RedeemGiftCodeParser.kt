/*
 * Deserializes a gift-code redemption JSON body with Gson and returns the RedeemGiftCode.Response
 * object as it is.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.RedeemGiftCode
import com.privetec.sdk.combo.utils.printStackTrace

internal object RedeemGiftCodeParser : (String) -> RedeemGiftCode.Response {

    override fun invoke(it: String): RedeemGiftCode.Response {
        // A parse failure is logged through printStackTrace, and the try expression yields null.
        val response = try {
            Gson().fromJson<RedeemGiftCode.Response>(
                it,
                object : TypeToken<RedeemGiftCode.Response>() {}.type
            )
        } catch (ex: JsonParseException) {
            printStackTrace { ex }
            null
        } catch (exception: Exception) {
            printStackTrace { exception }
            null
        }
        // A null response makes this assertion throw NullPointerException, so callers get no
        // result object for a bad body.
        return response!!
    }
}
