package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.error.InternalError

/**
 * @suppress
 */
internal class ServerErrorRetryMessage(val error: InternalError) :
    Function0<String> by { "serverError retry sign-in error = $error" }
