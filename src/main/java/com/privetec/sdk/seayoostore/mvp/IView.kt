/*
 * Screen operations shared by contracts: a processing dialog and toast messages.
 */
package com.privetec.sdk.seayoostore.mvp

interface IView {
    fun showProcessingDialog()
    fun dismissProcessingDialog()
    fun showToast(msg: String)
}
