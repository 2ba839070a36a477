/*
 * Login reply decoded from JSON: the user account, whether a device grant is still required along
 * with its ticket, and whether real-name verification is required.
 */
package com.privetec.sdk.seayooaccount.entity

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class LoginSuccessResult constructor(
    @SerializedName("user")
    val user: AccountInfo,
    @SerializedName("device_grant_required")
    var deviceGrantRequired: Boolean = false,
    @SerializedName("device_grant_ticket")
    val deviceGrantTicket: String? = "",
    @SerializedName("real_name_required")
    val realNameRequired: Boolean = false
) : Serializable
