/*
 * Parses a rewarded-ad JSON body into RequestRewardedAd.Response with Gson, then builds an AdInfo
 * through ComboClient.convertResponse using the placementId given at construction.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.model.ad.AdInfo
import com.privetec.sdk.combo.networking.model.RequestRewardedAd
import com.privetec.sdk.combo.utils.printStackTrace

/**
 * This is a class rather than an object, so each instance carries its own placementId into the
 * conversion.
 */
internal class RewardedAdParser(private val placementId: String) : (String) -> AdInfo {

    override fun invoke(response: String): AdInfo {
        val rewardedAdResponse = try {
            Gson().fromJson<RequestRewardedAd.Response?>(
                response,
                object : TypeToken<RequestRewardedAd.Response>() {}.type
            )
        } catch (ex: JsonParseException) {
            printStackTrace { ex }
            null
        } catch (exception: Exception) {
            printStackTrace { exception }
            null
        }
        // A failed parse leaves null, and !! throws before convertResponse is called.
        return ComboClient.convertResponse(placementId, rewardedAdResponse!!)
    }

}
