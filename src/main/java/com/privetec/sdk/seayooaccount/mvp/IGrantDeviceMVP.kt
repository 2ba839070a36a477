/*
 * Sets out the view, presenter and model roles for granting a device access with a one-time code
 * tied to a ticket. The presenter first asks the model to create an OTP for the ticket, then
 * submits the ticket with the OTP. The model reports each result through a callback, and the view
 * receives the matching success or failure plus loading signals.
 */
package com.privetec.sdk.seayooaccount.mvp

import com.privetec.sdk.seayooaccount.entity.CreateDeviceGrantOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.GrantDeviceWithOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack

interface IGrantDeviceMVP {
    interface View : IView {
        /**
         * A failure carries a numeric code, a message and a separate error string.
         */
        fun onDeviceGrantFailure(code: Int, msg: String, error: String)
        fun onDeviceGrantOtpSuccess(result: CreateDeviceGrantOtpSuccessResult)
        fun onDeviceGrantWithOtpSuccess(result: GrantDeviceWithOtpSuccessResult)
        fun showProcessLoading()
        fun stopProcessLoading()
    }

    interface Presenter {
        fun doCreateDeviceGrantOtp(ticket: String)
        /**
         * clickOtp is passed along with the same ticket that was used to create the OTP.
         */
        fun doGrantDeviceWithOtp(clickOtp: Boolean, ticket: String, otp: String)
        fun doSaveHistoryAccountData(result: LoginSuccessResult)
    }

    interface Model {
        suspend fun createDeviceGrantOtp(
            ticket: String,
            callback: IResponseResultCallBack<CreateDeviceGrantOtpSuccessResult>
        )
        suspend fun grantDeviceWithOtp(
            ticket: String,
            otp: String,
            callback: IResponseResultCallBack<GrantDeviceWithOtpSuccessResult>
        )
        suspend fun saveHistoryAccountData(result: LoginSuccessResult)
    }
}
