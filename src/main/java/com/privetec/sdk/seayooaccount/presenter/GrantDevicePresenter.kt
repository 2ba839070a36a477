/*
 * Runs the device-grant flow between a view and a GrantDeviceModel. It requests a one-time code
 * for a ticket, checks and submits the code the user enters, and saves account history. Each
 * network call shows a loading indicator, launches a main-dispatcher coroutine that calls the
 * model, and hands it a callback that stops the indicator and forwards the result or error to the
 * view.
 */
package com.privetec.sdk.seayooaccount.presenter

import com.privetec.sdk.seayooaccount.entity.CreateDeviceGrantOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.GrantDeviceWithOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.model.GrantDeviceModel
import com.privetec.sdk.seayooaccount.mvp.IGrantDeviceMVP
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.support.ClientErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GrantDevicePresenter(
    val view: IGrantDeviceMVP.View
) : IGrantDeviceMVP.Presenter {
    private val model: IGrantDeviceMVP.Model = GrantDeviceModel()

    override fun doCreateDeviceGrantOtp(ticket: String) {
        view.showProcessLoading()
        CoroutineScope(Dispatchers.Main).launch {
            model.createDeviceGrantOtp(ticket, object :
                IResponseResultCallBack<CreateDeviceGrantOtpSuccessResult> {
                override fun onSuccess(result: CreateDeviceGrantOtpSuccessResult?) {
                    view.stopProcessLoading()
                    // A null success result only stops the indicator, so the view gets neither a
                    // success nor a failure call.
                    result?.let { view.onDeviceGrantOtpSuccess(it) }
                }

                override fun onError(statusCode: Int, error: ErrorResponseResult?) {
                    // 绑定码失败
                    view.stopProcessLoading()
                    // A missing error body is passed on as empty strings, so the view always
                    // receives non-null text.
                    view.onDeviceGrantFailure(statusCode, error?.message ?: "", error?.error ?: "")
                }

            })
        }
    }

    override fun doGrantDeviceWithOtp(clickOtp: Boolean, ticket: String, otp: String) {
        // Checks run in this order, and the first one that fails shows its toast and returns
        // before any request is sent.
        if (!clickOtp) {
            view.showToast(ClientErrorCode.invalid_sms_click.msg)
            return
        }

        if (otp.isBlank()) {
            view.showToast(ClientErrorCode.invalid_sms_codeClient.msg)
            return
        }

        // This is a minimum only: "12345" is rejected but "1234567" passes.
        if (otp.length < 6) {
            view.showToast(ClientErrorCode.invalid_sms_code_6Client.msg)
            return
        }
        // This flow uses the login indicator, not the process indicator used by the code request.
        view.showLoginLoading()
        CoroutineScope(Dispatchers.Main).launch {
            model.grantDeviceWithOtp(ticket, otp, object :
                IResponseResultCallBack<GrantDeviceWithOtpSuccessResult> {
                override fun onSuccess(result: GrantDeviceWithOtpSuccessResult?) {
                    view.stopLoginLoading()
                    result?.let {
                        view.onDeviceGrantWithOtpSuccess(it)
                    }
                }

                override fun onError(statusCode: Int, error: ErrorResponseResult?) {
                    // 登录绑定设备码失败
                    view.stopLoginLoading()
                    view.onDeviceGrantFailure(statusCode, error?.message ?: "", error?.error ?: "")
                }

            })
        }
    }

    /**
     * 存储登录账号数据
     */
    override fun doSaveHistoryAccountData(result: LoginSuccessResult) {
        // 历史账号数据未在主线程中
        CoroutineScope(Dispatchers.IO).launch {
            // Runs on the IO dispatcher and reports nothing back to the view.
            model.saveHistoryAccountData(result)
        }
    }
}
