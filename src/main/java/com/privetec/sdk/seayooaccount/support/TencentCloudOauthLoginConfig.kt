/*
 * Builds the one-key login screen configuration. It reads sizes from integer resources and picks
 * portrait or landscape values from GameOrientationUtil. It feeds these, together with colors,
 * texts, layout and theme ids, into a b_2.b_3 builder and returns the built result. Agreement and
 * privacy URLs come from GlobalParameters with built-in defaults. A registered callback opens a
 * consent dialog that reports acceptance through the callback object passed in.
 */
package com.privetec.sdk.seayooaccount.support

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat

import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.GameOrientationUtil
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.core.utils.ScreenUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.utils.HtmlUrlHelper
import com.privetec.sdk.seayooaccount.view.BasePrivetecAccountActivity

import p3.a
import app.auth.b_2

/**
 * 一键登录UI 样式配置
 */
internal object TencentCloudOauthLoginConfig {

    private const val tag = "TencentCloudOauthLoginConfig"

    /**
     * Looks up a key with a fallback default, so a missing GlobalParameters entry still yields an
     * agreement URL; getPrivacyUrl follows the same pattern.
     */
    private fun getAgreementUrl(): String{
        return GlobalParameters.getStringValue(
            "privetec_account_agreement_url",
            "https://account.provider.example/agreement.html"
        )
    }

    private fun getPrivacyUrl(): String{
        return GlobalParameters.getStringValue(
            "privetec_account_privacy_url",
            "https://account.provider.example/privacy.html"
        )
    }

    /**
     * Reads integer resources, so each size can differ by resource qualifier, such as screen
     * width.
     */
    private fun getInt(context: Context, value: Int): Int {
        return context.resources.getInteger(value)
    }

    /**
     * Only the right button forwards true to callBack.a. The cancel button gets no listener, so
     * cancelling never calls the callback.
     */
    private fun showPrivacyAlertDialog(context: Context, callBack: a) {
        val dialog = AlertDialog(context)
        val title = context.getString(R.string.combo_login_privacy_agree_dialog_title)
        dialog.setContentTitle(title)
        dialog.setLeftButtonText(context.getString(R.string.combo_cancel_button), null)
        dialog.setRightButtonText(
            context.getString(R.string.combo_login_privacy_agree_button),
            object : AlertDialog.AlertDialogRightListener {
                override fun onRightClickListener() {
                    callBack.a(true)
                }

            })
        // The content view returned here is handed to HtmlUrlHelper before the dialog is shown.
        val webView = dialog.getContentView(17)
        //设置隐私政策
        HtmlUrlHelper.getProtocolUrlString(context, webView)
        dialog.show()
    }
    /**
     * Must be called with the activity that the sizes and colors are read from. contentView goes
     * to the builder first, and every setting below is applied before d0 produces the returned
     * value.
     */
    fun getCustomUIConfigBuild(
        activity: Activity,
        contentView: View
    ): b_2 {

        // Each value is read once and reused: width is the portrait value for s0, t0, J0 and K0
        // and is also used in loginWidth, top is the landscape value for those calls, and height
        // feeds w0 and landscape O0.
        var width = getInt(activity, R.integer._27sdp)
        var height = getInt(activity, R.integer._52sdp)
        var top = getInt(activity, R.integer._60sdp)
        var logoHeight = getInt(activity, R.integer._65sdp)
        var loginBtnHeight = getInt(activity, R.integer._100sdp)
        var landscapeDialogWidth = getInt(activity, R.integer._173sdp)
        var landscapeDialogHeight = getInt(activity, R.integer._288sdp)
        var landscapeWidth = getInt(activity, R.integer.privetec_account_item_view_width)
        var successViewHeight = getInt(activity, R.integer._440sdp)

        val screenUtils = ScreenUtils
        val fullWidth = screenUtils.getPhysicalWidthDp(activity)
        val fullHeight = screenUtils.getPhysicalHeightDp(activity)
        val isPortrait = GameOrientationUtil.isPortrait()
        val stack = BasePrivetecAccountActivity.hasStackActivity()
        val builder = b_2.b_3()

        val (screenWidthDp, screenHeightDp) = screenUtils.getScreenWidthAndHeightDp(activity)

        val navColor: Int = 0xFFFFFF
        builder.e0(contentView)
        // Portrait subtracts width twice from the screen width, so a 360 dp screen with a value of
        // 20 gives 320. Landscape uses a fixed resource width instead.
        val loginWidth = if (isPortrait) {
            //竖屏使用全高宽的
            screenWidthDp - (width * 2)
        } else {
            landscapeWidth
        }
        val navTextColor = ContextCompat.getColor(activity, R.color.combo_normal_text_color)
        builder.U0(navColor, false)
        builder.q0(false)
        builder.D0(navTextColor)
        builder.F0(24, true)
        builder.E0(0)
        builder.C0(if (isPortrait) getInt(activity, R.integer._320sdp) else landscapeDialogWidth)
        builder.v0(R.drawable.combo_theme_button_selector)
        builder.x0(getStringById(R.string.combo_login_nvs_button))
        builder.u0(if (isPortrait) getInt(activity, R.integer._245sdp) else loginBtnHeight)
        builder.A0(14)
        builder.y0(false)
        builder.B0(loginWidth)
        // Both calls take the same value; in portrait, this is the width that was subtracted twice
        // in loginWidth.
        if (isPortrait) {
            builder.s0(width)
            builder.t0(width)
        } else {
            builder.s0(top)
            builder.t0(top)
        }
        builder.w0(height)
        builder.z0(-1)
        builder.S0(false)
        builder.V0(s4.a.c)
        val agreementText: String = getStringById(R.string.combo_login_user_agreements_text_nvs)
        val privacyText: String = getStringById(R.string.combo_login_privacy_policy_text_nvs)
        builder.R0(agreementText, getAgreementUrl())
        builder.T0(privacyText, getPrivacyUrl())
        // The template must take two string arguments. They are filled in order with the agreement
        // and privacy labels that are also passed, with their URLs, to R0 and T0.
        val agreementsText: String = String.format(
            getStringById(R.string.combo_login_agreements_nvs_text),
            agreementText, privacyText
        )
        builder.I0(
            agreementsText
        )
        builder.G0(true)
        builder.O0(if (isPortrait) getInt(activity, R.integer._193sdp) else height)
        builder.P0(11)
        if (isPortrait) {
            builder.J0(width)
            builder.K0(width)
        } else {
            builder.J0(top)
            builder.K0(top)
        }
        builder.H0(ContextCompat.getColor(activity, R.color.combo_theme_color), -5393974)
        builder.r0(false)
        builder.p0(0)
        builder.n0(14)
        builder.o0(14)
        builder.M0(-16777216)
        builder.N0(14)
        builder.L0(R.layout.privetec_account_oauth_privacy_title_layout)
        builder.Q0(R.style.Theme_MaterialComponents_Light_NoActionBar)

        // The builder receives this lambda and supplies the context and callback object; the
        // lambda only logs and opens the consent dialog.
        builder.W0 { context: Context, callBack: a ->
            LogUtils.debug(tag, "showPrivacyAlertDialog call")
            showPrivacyAlertDialog(context, callBack)
        }

        // Portrait passes the translate-y pair to both f0 and g0, and landscape passes the
        // dissolve pair, each as in and out names.
        if(isPortrait){
            builder.f0("anim_translate_y_fade_in", "anim_translate_y_fade_out")
            builder.g0("anim_translate_y_fade_in", "anim_translate_y_fade_out")
        }else{
            builder.f0("anim_dissolve_in", "anim_dissolve_out")
            builder.g0("anim_dissolve_in", "anim_dissolve_out")
        }
        LogUtils.debug(tag, "Width in dp: $screenWidthDp, Height in dp: $screenHeightDp")
        builder.j0(true).l0(false)
        // Portrait passes the full physical width, the _500sdp resource and 1. Landscape passes
        // successViewHeight, the landscape dialog height and 0.
        if (isPortrait) {
            builder.k0(fullWidth)
                .i0(getInt(activity, R.integer._500sdp))
                .h0(1)
        } else {
            builder.k0(successViewHeight)
                .i0(landscapeDialogHeight)
                .h0(0)
        }
        builder.m0(true)

        return builder.d0()
    }

}
