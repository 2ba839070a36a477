/*
 * Runs a quick login for a provider name and credential, and reports the outcome to the view. It
 * first checks connectivity, then shows a loading state and calls the model from a main-thread
 * coroutine, passing a callback that sends the result back to the view. On success the result is
 * saved to account history on a separate IO coroutine, while the view is told at once. Both
 * outcomes end the loading state.
 */
package com.privetec.sdk.seayooaccount.presenter

import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.NetworkUtils
import com.privetec.sdk.seayooaccount.entity.Credential
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.model.QuickLoginModel
import com.privetec.sdk.seayooaccount.mvp.IQuickLoginMVP
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.support.ClientErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class QuickLoginPresenter(private val quickLoginView: IQuickLoginMVP.View) :
    IQuickLoginMVP.Presenter {

    private val quickLoginModel: QuickLoginModel

    init {
        quickLoginModel = QuickLoginModel()
    }

    override fun loginWithNvs(provider: String, credential: Credential) {
        // The `!!` throws if no application context has been provided. When offline, the view gets
        // both a toast and a failure callback with the network error code, and no request is made.
        if (!NetworkUtils.isConnected(ApplicationContextProvider.autoContext!!)) {
            quickLoginView.showToast(ClientErrorCode.net_error.msg)
            quickLoginView.onQuickLoginFailure(ClientErrorCode.net_error.code, ClientErrorCode.net_error.msg)
            return
        }

        quickLoginView.showLoginLoading()
        CoroutineScope(Dispatchers.Main).launch {
            quickLoginModel.loginWithNvs(provider, credential, object : IResponseResultCallBack<LoginSuccessResult> {

                override fun onSuccess(responseResult: LoginSuccessResult?) {
                    responseResult?.let {
                        // History saving runs on its own IO coroutine, so onQuickLoginSuccess does
                        // not wait for the save to finish.
                        CoroutineScope(Dispatchers.IO).launch {
                            quickLoginModel.saveHistoryAccountData(it)
                        }
                        quickLoginView.onQuickLoginSuccess(it)
                    }
                    // Loading stops even when the success result is null, and in that case the
                    // view gets neither a success nor a failure callback.
                    quickLoginView.stopLoginLoading()
                }

                override fun onError(status: Int, error: ErrorResponseResult?) {
                    // A null error body is reported as an empty message alongside the status.
                    quickLoginView.onQuickLoginFailure(status, error?.message ?: "")
                    quickLoginView.stopLoginLoading()
                }
            })
        }
    }
}
