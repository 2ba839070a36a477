/*
 * Drives a token login for a view by checking connectivity, showing a loading indicator, asking
 * the model to log in and reporting the outcome back to the view. The isAuto flag chooses between
 * the process and login indicators, and each callback path stops the same one it started. A
 * successful result is also saved as a history account on an IO coroutine, and saved accounts are
 * read back on the IO dispatcher.
 */
package com.privetec.sdk.seayooaccount.presenter

import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.NetworkUtils
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.HistoryAccount
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.model.TokenLoginModel
import com.privetec.sdk.seayooaccount.mvp.ITokenLoginMVP
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.support.ClientErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TokenLoginPresenter(private val tokenLoginView: ITokenLoginMVP.View) : ITokenLoginMVP.Presenter {

    private val tokenLoginModel: TokenLoginModel = TokenLoginModel()

    override fun doTokenLogin(userId: String, token: String, isAuto: Boolean) {
        // Throws if the provider's context has not been set before this call.
        val context = ApplicationContextProvider.autoContext!!
        if (!NetworkUtils.isConnected(context)) {
            tokenLoginView.showToast(ClientErrorCode.net_error.msg)
            tokenLoginView.onLoginFailure(
                ClientErrorCode.net_error.code,
                ClientErrorCode.net_error.msg
            )
            // Returning here happens before either loading indicator is shown, so there is nothing
            // to stop.
            return
        }
        if(isAuto){
            tokenLoginView.showProcessLoading()
        }else{
            tokenLoginView.showLoginLoading()
        }
        CoroutineScope(Dispatchers.Main).launch {
            tokenLoginModel.autoLogin(userId, token, object : IResponseResultCallBack<LoginSuccessResult> {
                override fun onSuccess(result: LoginSuccessResult?) {
                    result?.let {
                       // This scope is separate from the Main one, so onLoginSuccess runs without
                       // waiting for the save to finish.
                       CoroutineScope(Dispatchers.IO).launch {
                            tokenLoginModel.saveHistoryAccountData(result)
                        }
                        tokenLoginView.onLoginSuccess(it)
                    }
                    // A null result skips both saving and onLoginSuccess, but the indicator is
                    // still stopped.
                    if(isAuto){
                        tokenLoginView.stopProcessLoading()
                    }else{
                        tokenLoginView.stopLoginLoading()
                    }
                }

                override fun onError(statusCode: Int, error: ErrorResponseResult?) {
                    // A null error body is reported with an empty message.
                    tokenLoginView.onLoginFailure(statusCode, error?.message ?: "")
                    if(isAuto){
                        tokenLoginView.stopProcessLoading()
                    }else{
                        tokenLoginView.stopLoginLoading()
                    }
                }
            })
        }
    }


    override suspend fun getHistoryAccounts(): List<HistoryAccount>? {
        return withContext(Dispatchers.IO) {
            tokenLoginModel.getHistoryAccounts()
        }
    }
}
