/*
 * Shows the cached account's phone number, then after three seconds reports that account to the
 * login listener and closes the flow. initView starts the timer, and onDestroy cancels it so the
 * callback cannot fire after destruction.
 */
package com.privetec.sdk.seayooaccount.view

import android.os.CountDownTimer
import android.widget.TextView

import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.widget.FragmentViewPropertyDelegate

class PrivetecAccountEnterGameFragment : BaseFragment() {
    private val tvPhone by FragmentViewPropertyDelegate<TextView>()
    private var countDownTimer: CountDownTimer? = null
    override fun initPresenter() {

    }

    override fun initView() {
        tvPhone.text = AccountApi.instance.cacheCurAccount?.user?.mobile

        startCountDown()
    }

    private fun startCountDown() {

        // Runs three seconds with one-second ticks, and the ticks do nothing.
        countDownTimer = object : CountDownTimer(3000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // If no account is cached, the listener is skipped but the fragment still exits.
                AccountApi.instance.cacheCurAccount?.let { account ->
                    AccountApi.instance.accountNotifyListener?.onLoginSuccess(account)
                }
                finishAndExit()
            }
        }.start()
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }
}
