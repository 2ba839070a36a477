/*
 * Runs validation steps one after another through callbacks, so a step may finish later, for
 * example after a dialog. Each step's success hands its returned user to the next step. The first
 * error ends the chain and reaches the final callback, and later steps never run.
 */
package com.privetec.sdk.combo.validation

import android.app.Activity
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.utils.LogUtils

class ValidationChain(private val steps: List<ValidationStep>) {
    private val TAG = "ValidationChain#"
    fun execute(activity: Activity,
                initialUser: User,
                finalCallback: ValidationCallback) {

        executeStep(activity, 0, initialUser, finalCallback)
    }

    private fun executeStep(activity: Activity,
                          index: Int,
                          user: User,
                          finalCallback: ValidationCallback) {
        // Past the last step, or at once for an empty list, the chain succeeds with the current
        // user; with three steps, index 3 ends it.
        if (index >= steps.size) {
            finalCallback.onSuccess(user)
            return
        }

        val currentStep = steps[index]
        LogUtils.info(TAG, "$currentStep called validate")

        currentStep.validate(activity, user, object : ValidationCallback {
            override fun onSuccess(user: User) {
                // Each step should call back once, because a second success would rerun the
                // remaining steps.
                executeStep(activity, index + 1, user, finalCallback)
            }

            override fun onError(error: InternalError) {
                // 任意步骤失败时终止链
                finalCallback.onError(error)
            }
        })
    }
}
