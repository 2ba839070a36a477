/*
 * Pairs a Credential with a login result that may be null or replaced later.
 */
package com.privetec.sdk.seayooaccount.entity

import java.io.Serializable

import com.privetec.sdk.combo.model.account.Credential

class LinkSuccessResult(var loginSuccessResult: LoginSuccessResult?, val credential: Credential) :
    Serializable
