/*
 * Holds an integer error code together with its message text.
 */
package com.privetec.sdk.seayooaccount.entity

data class TencentCloudError (
    val code: Int,
    val msg: String
)
