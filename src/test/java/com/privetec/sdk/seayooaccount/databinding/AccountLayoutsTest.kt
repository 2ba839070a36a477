/*
 * Inflates every account binding class once against the Robolectric application context, and the
 * test passes when no inflate call throws. Only the first binding is inflated into a parent, and
 * it is the single structural check: its root must become that parent's first child. All the
 * others use the one-argument form with no parent.
 */
package com.privetec.sdk.seayooaccount.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The account widgets and screens inflate their layouts through these binding classes, which throw
 * when a layout lacks a view they bind or holds it under another type.
 */
@RunWith(RobolectricTestRunner::class)
class AccountLayoutsTest {

    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun everyLayoutHoldsTheViewsItsBindingBinds() {
        // An empty FrameLayout gives the first binding a real container, so attaching to it can be
        // checked.
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val sms = PrivetecAccountSmsRelativeLayoutBinding.inflate(inflater, parent, true)
        // With attachToParent true, the inflated root is added to the empty parent, so it sits at
        // index 0 as its only child.
        assertSame(sms.root, parent.getChildAt(0))
        // The one-argument inflate passes no parent and does not attach, so the calls from here on
        // check only that each binding's view lookups succeed.
        PrivetecAccountPhoneEditRelativeLayoutBinding.inflate(inflater)
        PrivetecAccountPwdRelativeLayoutBinding.inflate(inflater)
        PrivetecAccountTitleLayoutBinding.inflate(inflater)
        PrivetecAccountOauthLoginLayoutBinding.inflate(inflater)
        PrivetecAccountOauthPrivacyTitleLayoutBinding.inflate(inflater)
        PrivetecAccountHistoryAccountOptionsBinding.inflate(inflater)
        PrivetecAccountHistoryAccountOptionsItemBinding.inflate(inflater)
        PrivetecAccountCaptchaWebDialogBinding.inflate(inflater)
        PrivetecAccountProtocolLayoutBinding.inflate(inflater)
        ActivityOtpLoginLayoutBinding.inflate(inflater)
        ActivityPwdLoginLayoutBinding.inflate(inflater)
        ActivityRealNameLayoutBinding.inflate(inflater)
        ActivityTapTapLoginBinding.inflate(inflater)
        ActivityTokenLoginLayoutBinding.inflate(inflater)
        ActivityDeviceGrantLayoutBinding.inflate(inflater)
    }
}
