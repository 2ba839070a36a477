/*
 * Base for every view in these contracts: a toast and login-loading controls, separate from the
 * process-loading pair that some views add.
 */
package com.privetec.sdk.seayooaccount.mvp

interface IView {
    fun showToast(msg: String)
    fun showLoginLoading()
    fun stopLoginLoading()
}
