package com.privetec.sdk.combo.model.payment

import s3.JsonName

/**
 * weixinNotInstalled is nullable and stays mutable after construction, though it starts as false.
 */
class PrivetecContext(
    @field:JsonName("weixin_not_installed")
    var weixinNotInstalled: Boolean? = false
) : StoreContext() {

    override fun getStore(): String {
        return "privetec"
    }

}
