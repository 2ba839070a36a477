/*
 * Decides whether the game EULA should be shown and records the user's answer. It combines the
 * EULA text and date from GlobalParameters with an agreement flag and a last-seen date in shared
 * preferences. isShow drives the flow: a missing EULA or an in-session click suppresses it, and
 * otherwise a changed date resets agreement and forces display.
 */
package com.privetec.sdk.combo.utils

import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.isAgreeGameEula

internal object Eula {
    private const val TAG = "Eula"

    /**
     * Kept only in memory, so it resets when the process restarts, while the preference flag
     * persists.
     */
    private var _isClickAgreeBtn = false

    private fun hasGameEula(): Boolean {
        return GlobalParameters.getStringValue("game_eula_content").isNotEmpty()
    }

    private fun checkGameEulaDateUpdated(): Boolean {
        val newGameEulaDate = GlobalParameters.getStringValue(
            "game_eula_date"
        )
        val originalGameEulaDate = SharePreferenceUtils.getString(
            "game_eula_date",
            ""
        )

        LogUtils.info(
            TAG,
            "gameEulaDate = $newGameEulaDate originalGameEulaDate = $originalGameEulaDate"
        )

        // Stores the new date and clears agreement in one step, so the change is reported only
        // once; a later call sees equal dates and returns false.
        if (newGameEulaDate != originalGameEulaDate) {
            LogUtils.info(TAG, "gameEulaDate != originalGameEulaDate")
            SharePreferenceUtils.putStringSync(
                "game_eula_date",
                newGameEulaDate
            )
            SharePreferenceUtils.putBooleanSync(
                "is_agree_game_eula",
                false
            )
            return true
        }
        return false
    }

    val title: String
        get() = GlobalParameters.getStringValue("game_eula_title")

    val content: String
        get() = GlobalParameters.getStringValue("game_eula_content")

    val isClickAgreeBtn: Boolean
        get() = _isClickAgreeBtn

    fun setClickAgreeBtn(value: Boolean) {
        _isClickAgreeBtn = value
    }

    val isShow: Boolean
        get() {
            if (!hasGameEula()) {
                LogUtils.info(TAG, "The game Eula is not configured")
                return false
            }

            if (isClickAgreeBtn) {
                LogUtils.info(TAG, "User clicked agree button")
                return false
            }

            // The date check runs first and has side effects; for example, a stored "" against a
            // configured date returns true and clears agreement, and the next call falls through
            // to !isAgree.
            return checkGameEulaDateUpdated() || !isAgree
        }

    val isAgree: Boolean
        get() {
            // With no EULA configured, the user counts as having agreed.
            if (!hasGameEula()) {
                LogUtils.info(TAG, "The game Eula is not configured")
                return true
            }
            return SharePreferenceUtils.isAgreeGameEula()
        }

    fun agree() {
        SharePreferenceUtils.putBooleanSync(
            "is_agree_game_eula",
            true
        )
    }

    fun refuse() {
        SharePreferenceUtils.putBooleanSync(
            "is_agree_game_eula",
            false
        )
    }
}
