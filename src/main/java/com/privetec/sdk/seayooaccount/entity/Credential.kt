package com.privetec.sdk.seayooaccount.entity

import java.io.Serializable

/**
 * 第三方凭证，以 JSON 形式作为 "credential" 随 /v1/login-with-nvs 提交
 */
abstract class Credential : Serializable
