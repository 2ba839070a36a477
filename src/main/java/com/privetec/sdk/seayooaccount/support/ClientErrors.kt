/*
 * Lists client-side error cases, each carrying a string code in error.
 */
package com.privetec.sdk.seayooaccount.support

/**
 * 客户端错误
 */
enum class ClientErrors(val error: String) {
  INVALID_TOKEN("client_invalid_token"),
  NET_ERROR("client_net_error")
}
