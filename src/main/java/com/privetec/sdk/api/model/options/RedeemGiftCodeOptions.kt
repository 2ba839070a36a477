/*
 * serverId and roleId must be passed; width and height default to 70 and 90.
 */
package com.privetec.sdk.api.model.options

data class RedeemGiftCodeOptions(
  val serverId: Int,
  val roleId: String,
  val giftCode: String? = "",
  val roleName: String? = "",
  val width: Int? = 70,
  val height: Int? = 90,
)
