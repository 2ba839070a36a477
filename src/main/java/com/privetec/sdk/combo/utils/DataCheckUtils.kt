/*
 * Validates phone numbers, one-time codes, passwords and real-name identity data before a request
 * is made. Each method shows a short toast for the first failed check and returns false, or
 * returns true when every check passes. Each builds an ordered list of local Rule pairs, evaluates
 * every condition when the list is built, and takes the first true one, so list order sets which
 * single message the user sees.
 */
package com.privetec.sdk.combo.utils

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import com.privetec.sdk.R
import com.privetec.sdk.core.utils.NetworkUtils
import com.privetec.sdk.core.utils.showShortToast

/**
 * Data check utilities
 */
internal object DataCheckUtils {

    fun checkPhoneValid(activity: Activity, phone: String): Boolean {
        // Pairs a failure condition with the string resource to toast; it is redeclared locally in
        // each method.
        data class Rule(val condition: Boolean, @StringRes val errorRes: Int)

        // All conditions, including the connectivity query, run when the list is built;
        // firstOrNull only picks the first true one. A blank phone such as "  " hits the first
        // rule, "1380" hits the length rule, and an 11-character number while offline hits the
        // network rule.
        listOf(
            Rule(
                condition = phone.isBlank(),
                errorRes = R.string.combo_mobile_required_toast
            ),
            Rule(
                condition = phone.length != 11,
                errorRes = R.string.combo_mobile_invalid_toast
            ),
            Rule(
                condition = !NetworkUtils.isConnected(activity),
                errorRes = R.string.combo_internet_disconnected_error
            )
        ).firstOrNull { it.condition }?.let { rule ->
            activity.getString(rule.errorRes).showShortToast()
            // let is inline, so this returns false from checkPhoneValid itself, not just from the
            // lambda.
            return false
        }
        return true
    }

    /**
     * Only length is checked here, with no blank or network check: "" returns true while "1380"
     * fails.
     */
    fun checkPhoneLengthValid(activity: Activity, phone: String): Boolean {
        data class Rule(val condition: Boolean, @StringRes val errorRes: Int)

        listOf(
            Rule(
                condition = phone.isNotEmpty() && phone.length != 11,
                errorRes = R.string.combo_mobile_invalid_toast
            )
        ).firstOrNull { it.condition }?.let { rule ->
            activity.getString(rule.errorRes).showShortToast()
            return false
        }
        return true
    }

    fun checkOtpDataValid(activity: Activity, isReceivedSms: Boolean, sms: String): Boolean {
        data class Rule(val condition: Boolean, @StringRes val errorRes: Int)

        // The received-SMS flag outranks the input checks; the code needs at least six characters
        // with no upper bound, so a seven-character code passes the length rule.
        listOf(
            Rule(
                condition = !isReceivedSms,
                errorRes = R.string.combo_otp_not_sent_toast
            ),
            Rule(
                condition = sms.isBlank(),
                errorRes = R.string.combo_otp_required_toast
            ),
            Rule(
                condition = sms.length < 6,
                errorRes = R.string.combo_otp_invalid_toast
            ),
            Rule(
                condition = !NetworkUtils.isConnected(activity),
                errorRes = R.string.combo_internet_disconnected_error
            )
        ).firstOrNull { it.condition }?.let { rule ->
            activity.getString(rule.errorRes).showShortToast()
            return false
        }
        return true
    }

    fun checkPasswordValid(activity: Activity, password: String): Boolean {
        data class Rule(val condition: Boolean, @StringRes val errorRes: Int)

        // Eight characters minimum; a string of spaces gets the required message, not the length
        // one, because blankness is tested first.
        listOf(
            Rule(
                condition = password.isBlank(),
                errorRes = R.string.combo_password_required_toast
            ),
            Rule(
                condition = password.length < 8,
                errorRes = R.string.combo_password_invalid_toast
            ),
            Rule(
                condition = !NetworkUtils.isConnected(activity),
                errorRes = R.string.combo_internet_disconnected_error
            )
        ).firstOrNull { it.condition }?.let { rule ->
            activity.getString(rule.errorRes).showShortToast()
            return false
        }
        return true
    }

    /**
     * Takes a Context instead of an Activity; the name must be at least two characters and the ID
     * card exactly 18, so a one-letter name is reported before any ID card problem.
     */
    fun checkRealNameAuthValid(context: Context, name: String, idCard: String): Boolean {
        data class Rule(val condition: Boolean, @StringRes val errorRes: Int)

        listOf(
            Rule(
                condition = name.isBlank(),
                errorRes = R.string.combo_real_name_required_toast
            ),
            Rule(
                condition = name.length < 2,
                errorRes = R.string.combo_real_name_invalid_toast
            ),
            Rule(
                condition = idCard.isBlank(),
                errorRes = R.string.combo_identity_card_required_toast
            ),
            Rule(
                condition = idCard.length != 18,
                errorRes = R.string.combo_identity_card_invalid_toast
            ),
            Rule(
                condition = !NetworkUtils.isConnected(context),
                errorRes = R.string.combo_internet_disconnected_error
            )
        ).firstOrNull { it.condition }?.let { rule ->
            context.getString(rule.errorRes).showShortToast()
            return false
        }
        return true
    }
}
