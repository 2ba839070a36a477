/*
 * Converts a sign-in JSON body into a User by parsing SignIn.Response with Gson and passing it to
 * convertUser.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.networking.model.SignIn
import com.privetec.sdk.combo.utils.convertUser
import com.privetec.sdk.combo.utils.printStackTrace

internal object SignInParser : (String) -> User {

    override fun invoke(it: String): User {
        // JsonParseException and any other Exception are logged through printStackTrace, and each
        // makes response null.
        val response = try {
            Gson().fromJson<SignIn.Response>(
                it,
                object : TypeToken<SignIn.Response>() {}.type
            )
        } catch (ex: JsonParseException) {
            printStackTrace { ex }
            null
        } catch (exception: Exception) {
            printStackTrace { exception }
            null
        }
        // A null response throws NullPointerException at !!, so convertUser only ever receives a
        // parsed response.
        return convertUser(response!!)
    }

}
