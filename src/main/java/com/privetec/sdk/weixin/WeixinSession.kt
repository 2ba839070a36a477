/*
 * Holds the persisted Weixin login state; login compares both expiry fields against epoch seconds.
 */
package com.privetec.sdk.weixin

data class WeixinSession(
    val idp: String = "weixin",
    var sessionExpiresAt: Long,
    var nickName: String,
    var identityToken: String,
    var tokenExpiresAt: Long
)
