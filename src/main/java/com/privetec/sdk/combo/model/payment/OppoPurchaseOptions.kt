package com.privetec.sdk.combo.model.payment

import s3.JsonName

/**
 * Every field defaults, so a missing callback_url stays an empty string.
 */
data class OppoPurchaseOptions(
    @field:JsonName("callback_url")
    val callbackUrl: String = ""
) : PurchaseOptions()
