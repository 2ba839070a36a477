/*
 * Gathers helpers for error-name lookup with fallback, storing the last credential as JSON in
 * preferences, nullable-Boolean branching and throttled clicks. The get and set helpers share one
 * key and file name, so the getter parses what the setter wrote.
 */
package com.privetec.sdk.seayooaccount.support

import android.view.View

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.model.account.PrivetecCredential
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.getString
import com.privetec.sdk.core.utils.toJson

private const val LAST_PRIVETEC_ACCOUNT = "last_privetec_account"

/**
 * Shared by every view that uses setAction, and updated only on accepted clicks, so clicks at
 * 1000, 1200 and 1350 ms run, are dropped, then run.
 */
private var lastClickActionTimestamp = 0L

internal val View.action: (() -> Unit)
    get() = {

    }

/**
 * Looks up prefix_receiver, so prefix "server" with "invalid_ticket" gives
 * "server_invalid_ticket". Any Exception or Error, including a null context, returns the receiver
 * unchanged.
 */
internal fun String.getErrorString(errorNamePrefix: String): String{
    return try {
        val errorName = "${errorNamePrefix}_${this}"
        errorName.getString(ApplicationContextProvider.autoContext!!)
    }catch (e: Exception){
        printStackTrace{e}
        this
    }catch (e: Error){
        printStackTrace{e}
        this
    }
}

/**
 * Any parse failure is logged and returns null, so callers must handle a missing credential.
 */
internal fun SharePreferenceUtils.getLastPrivetecAccount(): PrivetecCredential?{
    val jsonStr = this.getString(LAST_PRIVETEC_ACCOUNT, "", "privetec_account")
    return try {
        val spType = object : TypeToken<PrivetecCredential>() {}.type
        Gson().fromJson<PrivetecCredential>(jsonStr, spType)
    }catch (e: JsonParseException){
        printStackTrace{e}
        null
    }catch (e: Exception){
        printStackTrace{e}
        null
    }
}

internal fun SharePreferenceUtils.setLastPrivetecAccount(privetecAccount: PrivetecCredential){
    this.putString(LAST_PRIVETEC_ACCOUNT, privetecAccount.toJson(), "privetec_account")
}

/**
 * yes runs only on true, and no runs on false or null. Both return the receiver, so they chain as
 * flag yes {..} no {..}.
 */
internal infix fun Boolean?.yes(yesAction: ()->Unit): Boolean?{
    if(this == true){
        yesAction()
    }
    return this
}

internal infix fun Boolean?.no(noAction: ()->Unit): Boolean?{
    if(this != true){
        noAction()
    }
    return this
}

internal fun Boolean?.invoke(exe: ()->Unit): Boolean?{
    if(this == true){
        exe()
    }
    return this
}

internal fun View.setAction(value: () -> Unit) {
    this.setOnClickListener {
        // 300ms 内忽略重复点击
        if (System.currentTimeMillis() - lastClickActionTimestamp > 300L) {
            lastClickActionTimestamp = System.currentTimeMillis()
            value()
        }
    }
}
