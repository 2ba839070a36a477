/*
 * Runs the device-grant steps of an account flow. One POST asks the server to create a one-time
 * password for a ticket, a second POST submits the ticket together with that password, and a third
 * method stores a logged-in user locally. Both network methods build a JSON body, send the
 * game-specific and common headers, read non-200 payloads from the error body, and report the
 * outcome through the callback instead of a return value. Coroutine cancellation is rethrown,
 * while any other exception becomes a net_error callback and a tracked NetWorkError.
 * saveHistoryAccountData writes the user into the history database and then caches the stored
 * record as the last logged-in account.
 */
package com.privetec.sdk.seayooaccount.model

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.manager.ErrorTrackingManager
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.core.utils.toRequestBody
import com.privetec.sdk.seayooaccount.entity.CreateDeviceGrantOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.GrantDeviceWithOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.mvp.IGrantDeviceMVP
import com.privetec.sdk.seayooaccount.network.HttpProxy
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.network.RequestUrl
import com.privetec.sdk.seayooaccount.network.ResponseResult
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.ClientErrorCode
import com.privetec.sdk.seayooaccount.support.ServerErrors
import com.privetec.sdk.seayooaccount.support.msg
import com.privetec.sdk.seayooaccount.utils.HistoryAccountDB
import kotlin.coroutines.cancellation.CancellationException

/**
 * Implements the model side of IGrantDeviceMVP and declares no fields of its own, so calls do not
 * share state through this class.
 */
class GrantDeviceModel : BaseModel(), IGrantDeviceMVP.Model {

    override suspend fun createDeviceGrantOtp(
        ticket: String,
        callback: IResponseResultCallBack<CreateDeviceGrantOtpSuccessResult>
    ) {
        // Only the ticket is sent. toRequestBody turns this map into the JSON payload for
        // postJson.
        val params = mapOf(
            "ticket" to ticket
        )

        // Index 5: create device grant OTP endpoint
        val requestUrl = RequestUrl.getURL(RequestUrl.CREATE_DEVICE_GRANT_OTP)
        try {
            // Only the key names are logged, so the ticket value stays out of the debug output.
            LogUtils.d({ "HttpProxy" }, { "post params: ${params.keys}" })
            val response = HttpProxy.apiService.postJson(
                requestUrl,
                params.toRequestBody(),
                HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            )
            val code = response.code()
            // A 200 body is read through ComboClient.responseString. Any other code reads
            // errorBody, which may be null and then leaves result.data null.
            val body = if (code != 200) {
                response.errorBody()?.string()
            } else {
                ComboClient.responseString(response)
            }
            val result = ResponseResult(code, body)

            // For example, 200 decodes the success type. A 404 or 503 ignores the body and reports
            // the fixed SERVICE_UNAVAILABLE error. A 400 with a JSON body falls through to the
            // else branch and is decoded as ErrorResponseResult.
            when (result.statusCode) {
                200 -> {
                    // If the body is null or cannot be decoded, onSuccess still fires but receives
                    // null, so the receiver must handle missing data.
                    val data = result.data?.let {
                        try {
                            Gson().fromJson<CreateDeviceGrantOtpSuccessResult>(
                                it,
                                object : TypeToken<CreateDeviceGrantOtpSuccessResult>() {}.type
                            )
                        } catch (e: JsonParseException) {
                            printStackTrace { e }
                            null
                        } catch (e: Exception) {
                            printStackTrace { e }
                            null
                        }
                    }
                    callback.onSuccess(data)
                }

                // The first argument stays the HTTP status (404 or 503), while the payload carries
                // the server's own error code and message.
                404, 503 -> {
                    val serviceUnavailable = ServerErrors.SERVICE_UNAVAILABLE
                    callback.onError(
                        result.statusCode,
                        ErrorResponseResult(serviceUnavailable.code, serviceUnavailable.msg)
                    )
                }

                else -> {
                    // An undecodable or missing error body reaches onError as null, alongside the
                    // real status code.
                    val error = result.data?.let {
                        try {
                            Gson().fromJson<ErrorResponseResult>(
                                it,
                                object : TypeToken<ErrorResponseResult>() {}.type
                            )
                        } catch (e: JsonParseException) {
                            printStackTrace { e }
                            null
                        } catch (e: Exception) {
                            printStackTrace { e }
                            null
                        }
                    }
                    callback.onError(result.statusCode, error)
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling scope can stop. Letting the generic catch
            // below take it would report a network error for a cancelled request.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            val netError = ClientErrorCode.net_error
            // No HTTP status exists here, so the client-side net_error code is passed in its
            // place.
            callback.onError(netError.code, ErrorResponseResult(netError.msg, netError.msg))
            // Tracking happens after the callback and records the request URL with the exception.
            ErrorTrackingManager.captureException(Errors.create(NetWorkError(requestUrl, e)))
        }
    }

    /**
     * Follows the same request and response handling as createDeviceGrantOtp. It posts both the
     * ticket and the otp to the grant endpoint and decodes a GrantDeviceWithOtpSuccessResult on
     * 200.
     */
    override suspend fun grantDeviceWithOtp(
        ticket: String,
        otp: String,
        callback: IResponseResultCallBack<GrantDeviceWithOtpSuccessResult>
    ) {
        val params = mapOf(
            "ticket" to ticket,
            "otp" to otp
        )

        // Index 6: grant device with OTP endpoint
        val requestUrl = RequestUrl.getURL(RequestUrl.GRANT_DEVICE_WITH_OTP)
        try {
            LogUtils.d({ "HttpProxy" }, { "post params: ${params.keys}" })
            val response = HttpProxy.apiService.postJson(
                requestUrl,
                params.toRequestBody(),
                HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            )
            val code = response.code()
            val body = if (code != 200) {
                response.errorBody()?.string()
            } else {
                ComboClient.responseString(response)
            }
            val result = ResponseResult(code, body)

            when (result.statusCode) {
                200 -> {
                    val data = result.data?.let {
                        try {
                            Gson().fromJson<GrantDeviceWithOtpSuccessResult>(
                                it,
                                object : TypeToken<GrantDeviceWithOtpSuccessResult>() {}.type
                            )
                        } catch (e: JsonParseException) {
                            printStackTrace { e }
                            null
                        } catch (e: Exception) {
                            printStackTrace { e }
                            null
                        }
                    }
                    callback.onSuccess(data)
                }

                // As in the OTP-creation call, these two codes never read the response body.
                404, 503 -> {
                    val serviceUnavailable = ServerErrors.SERVICE_UNAVAILABLE
                    callback.onError(
                        result.statusCode,
                        ErrorResponseResult(serviceUnavailable.code, serviceUnavailable.msg)
                    )
                }

                else -> {
                    val error = result.data?.let {
                        try {
                            Gson().fromJson<ErrorResponseResult>(
                                it,
                                object : TypeToken<ErrorResponseResult>() {}.type
                            )
                        } catch (e: JsonParseException) {
                            printStackTrace { e }
                            null
                        } catch (e: Exception) {
                            printStackTrace { e }
                            null
                        }
                    }
                    callback.onError(result.statusCode, error)
                }
            }
        } catch (e: CancellationException) {
            // Rethrown for the same reason as in createDeviceGrantOtp.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            val netError = ClientErrorCode.net_error
            callback.onError(netError.code, ErrorResponseResult(netError.msg, netError.msg))
            ErrorTrackingManager.captureException(Errors.create(NetWorkError(requestUrl, e)))
        }
    }

    /**
     * The database is written first, and the record it returns is then cached, so the cached
     * account is the stored entry rather than the raw response user. There is no dispatcher switch
     * here, so the work runs on the caller's coroutine context.
     */
    override suspend fun saveHistoryAccountData(result: LoginSuccessResult) {
        val historyAccount = HistoryAccountDB().saveOrUpdate(result.user)
        AccountApi.instance.cacheLastLoggedInAccount = historyAccount
    }
}
