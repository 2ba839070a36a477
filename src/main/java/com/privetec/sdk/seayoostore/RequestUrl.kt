/*
 * Relative endpoint paths for requesting a payment and querying its result.
 */
package com.privetec.sdk.seayoostore

internal object RequestUrl {

    /**
     * 请求支付
     */
    const val REQUEST_PAYMENT = "/client/request-payment"

    /**
     * 支付查询
     */
    const val QUERY_PAYMENT = "/client/query-payment"

}
