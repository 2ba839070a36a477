/*
 * Checks how Errors.create and InternalError turn a cause into the text shown to the user, and how
 * matched and convert search the chain of causes. Each expected text comes from the app's string
 * resources through the Robolectric application context, so these tests follow the resources, not
 * fixed wording. Codes shown to the user are added after the text in full-width parentheses, for
 * example the init error text followed by （2003）.
 */
package com.privetec.sdk.combo.model.error

import android.content.Context
import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.FeatureNotAvailable
import com.privetec.sdk.combo.model.error.cause.InitializedError
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.model.error.cause.UserCancelled
import com.privetec.sdk.combo.model.error.cause.base.ThirdPartyError
import com.privetec.sdk.combo.model.error.cause.operation.ShareError
import com.privetec.sdk.combo.model.error.cause.operation.StoreError
import com.privetec.sdk.core.utils.ApplicationContextProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ConnectException
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
class ErrorsTest {

    /**
     * Created with the test instance, and used only to call getString for the expected messages.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun installProviders() {
        // Robolectric does not install the manifest's providers by itself, as a device does.
        Robolectric.setupContentProvider(ApplicationContextProvider::class.java)
    }

    @Test
    fun messageComesFromTheCauseOrTheSystemErrorString() {
        // A ConnectException under NetWorkError gives the TCP error text.
        assertEquals(context.getString(R.string.combo_tcp_error), Errors.create(NetWorkError(cause = ConnectException())).errorMsg)
        // A timeout is an InterruptedIOException: its text wins over the socket one.
        assertEquals(context.getString(R.string.combo_request_timeout_error), Errors.create(NetWorkError(cause = SocketTimeoutException())).errorMsg)
        // Any other throwable falls back to the generic system error text. A plain string is used
        // as the message just as it is given.
        assertEquals(context.getString(R.string.combo_system_error), Errors.create(IllegalStateException()).errorMsg)
        assertEquals("given", Errors.create("given").errorMsg)
    }

    @Test
    fun matchedLooksThroughTheCauseChain() {
        val error = Errors.create(NetWorkError(cause = ConnectException()))
        assertTrue(error.matched(NetWorkError::class.java))
        // matched reaches past the direct cause: ConnectException sits beneath NetWorkError and is
        // still found.
        assertTrue(error.matched(ConnectException::class.java))
        assertFalse(error.matched(SocketTimeoutException::class.java))
        // convert gives null for ConnectException even though matched finds it, so the test
        // expects convert to look at the direct cause only.
        assertEquals(null, error.convert(ConnectException::class.java))
    }

    @Test
    fun cancelAndMissingFeatureAreTheirOwnCausesWithResourceText() {
        val cancelled = Errors.create(UserCancelled())
        assertEquals(context.getString(R.string.combo_user_cancelled_error), cancelled.errorMsg)
        // UserCancelled and FeatureNotAvailable are separate causes, so matching one never matches
        // the other.
        assertTrue(cancelled.matched(UserCancelled::class.java))
        assertFalse(cancelled.matched(FeatureNotAvailable::class.java))

        // This InternalError is built from the cause directly, not through Errors.create, and it
        // still takes the cause's resource text.
        val missing = InternalError(FeatureNotAvailable())
        assertEquals(context.getString(R.string.combo_feature_not_available_error), missing.errorMsg)
        assertFalse(missing.matched(UserCancelled::class.java))
    }

    @Test
    fun codesAndArgumentsGoIntoTheUserText() {
        // A generic invalid argument names the argument; a typed one has its own text.
        assertEquals(
            context.getString(R.string.combo_invalid_argument_error, "placementId"),
            Errors.create(InvalidArgumentsError("placementId")).errorMsg
        )
        // A looser check: the argument name only has to appear somewhere in the message.
        assertTrue(Errors.create(InvalidArgumentsError("placementId")).errorMsg.contains("placementId"))
        assertEquals(
            context.getString(R.string.combo_short_link_invalid_error),
            Errors.create(
                InvalidArgumentsError(
                    argumentName = "shortLink",
                    errorType = InvalidArgumentsError.ErrorType.INVALID_SHORT_LINK
                )
            ).errorMsg
        )
        // UNINITIALIZED shows the init text followed by its code, 2003.
        assertEquals(
            context.getString(R.string.combo_sdk_init_error) + "（2003）",
            Errors.create(InitializedError(InitializedError.ErrorType.UNINITIALIZED)).errorMsg
        )
    }

    @Test
    fun thirdPartyErrorsReportThroughTheirDescription() {
        // Only an untyped share error shows the third-party code; a typed one shows its own text.
        val unknownShare = ShareError(moduleName = "weibo", thirdPartyCode = "-7", message = "raw").convertInternalError()
        // A ShareError with no error type shows the unknown-error text with its third-party code,
        // here -7. The raw message "raw" is not shown.
        assertEquals(context.getString(R.string.combo_unknown_error) + "（-7）", unknownShare.errorMsg)
        // After convertInternalError, the share error is still in the chain and matches as a
        // ThirdPartyError.
        assertTrue(unknownShare.matched(ThirdPartyError::class.java))
        assertEquals(
            context.getString(R.string.combo_share_app_not_installed_error),
            ShareError(ShareError.ErrorType.APP_NOT_INSTALL, "weixin", "1").convertInternalError().errorMsg
        )

        // A StoreError with a null type shows the payment-failed text plus the store's code 4001.
        // The message "declined" is not shown.
        val failed = StoreError(null, "privetec_store", "4001", "declined").convertInternalError()
        assertEquals(context.getString(R.string.combo_iap_payment_failed) + "（4001）", failed.errorMsg)
        val pending = StoreError(null, "privetec_store", "pending", errorType = StoreError.ErrorType.PENDING)
            .convertInternalError()
        // PENDING has its own text and no code is added to it.
        assertEquals(context.getString(R.string.combo_payment_result_not_found_text), pending.errorMsg)
        // convert gives back the StoreError itself, with its error type kept.
        assertEquals(StoreError.ErrorType.PENDING, pending.convert(StoreError::class.java)?.errorType)
    }
}
