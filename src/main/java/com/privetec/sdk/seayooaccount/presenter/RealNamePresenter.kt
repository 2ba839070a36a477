/*
 * Submits a real name and identity number for the cached current account after local checks pass.
 * The checks run in this order: name blank, name length, number blank, number length,
 * connectivity, then a cached account. The first check that fails shows its toast and returns. No
 * failure callback is sent for these checks, unlike the network-error path in quick login. Once
 * all checks pass, loading is shown and the model's submit runs from a main-thread coroutine, and
 * its callback ends the loading and reports to the view.
 */
package com.privetec.sdk.seayooaccount.presenter

import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.NetworkUtils
import com.privetec.sdk.seayooaccount.entity.AccountInfo
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.model.RealNameModel
import com.privetec.sdk.seayooaccount.mvp.IRealNameMVP
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.ClientErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RealNamePresenter(private val realnameView: IRealNameMVP.View) :
    IRealNameMVP.Presenter {

    private val realNameModel: RealNameModel = RealNameModel()

    override fun doSubmit(name: String, number: String) {
        if (name.isBlank()) {
            realnameView.showToast(ClientErrorCode.invalid_real_name_empty.msg)
            return
        }
        // Example: "A" is not blank but has length 1, so it gets the invalid_real_name toast
        // rather than the empty-name one.
        if (name.length < 2) {
            realnameView.showToast(ClientErrorCode.invalid_real_name.msg)
            return
        }
        if (number.isBlank()) {
            realnameView.showToast(ClientErrorCode.invalid_identity_number_empty.msg)
            return
        }
        // Only a minimum length is checked. A 17-character number is rejected, while 18 or more
        // characters pass with no check on their content.
        if (number.length < 18) {
            realnameView.showToast(ClientErrorCode.invalid_identity_number.msg)
            return
        }
        if (!NetworkUtils.isConnected(ApplicationContextProvider.autoContext!!)) {
            realnameView.showToast(ClientErrorCode.net_error.msg)
            return
        }
        // The cached account only gates the request. It is not passed to submit.
        val accountInfo = AccountApi.instance.cacheCurAccount
        if (accountInfo == null) {
            realnameView.showToast(ClientErrorCode.invalid_user_id.msg)
            return
        }
        realnameView.showLoginLoading()
        CoroutineScope(Dispatchers.Main).launch {
            realNameModel.submit(name, number, object : IResponseResultCallBack<AccountInfo> {
                override fun onSuccess(responseResult: AccountInfo?) {
                    // Loading stops before the success callback. A null result leaves the view
                    // with no success or failure call.
                    realnameView.stopLoginLoading()
                    responseResult?.let {
                        realnameView.onRealNameSuccess(it)
                    }
                }

                override fun onError(status: Int, error: ErrorResponseResult?) {
                    realnameView.stopLoginLoading()
                    // A null error body gives an empty message alongside the status code.
                    realnameView.onRealNameFailure(status, error?.message ?: "")
                }
            })
        }
    }
}
