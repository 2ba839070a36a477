package com.privetec.sdk.combo.model.account

/**
 * 所有登录凭证的基类。idp 为凭证所属 IdP 的 domain，由子类覆盖；没有覆盖的凭证返回空字符串。
 * idp 没有字段，Gson 序列化凭证时不会写出它。
 */
abstract class Credential {
    open val idp: String
        get() = ""
}
