/*
 * Lists each login provider with the domain string that tags its credentials, and links each
 * provider to a Module. The credential classes here return such a domain through idp. fromDomain
 * turns a domain string back into an entry, and toModule maps an entry onward to its Module.
 */
package com.privetec.sdk.combo.model.account

import com.privetec.sdk.combo.model.Module

enum class IdP(val domain: String) {

    PRIVETEC_ACCOUNT("privetec_account"),
    GUEST("guest"),
    M4399("4399"),
    BILIBILI("bilibili"),
    DOUYIN("douyin"),
    HONOR("honor"),
    HUAWEI("huawei"),
    LEIDIAN("leidian"),
    MAOWO("maowo"),
    OPPO("oppo"),
    TAPTAP("taptap"),
    UC("uc"),
    VIVO("vivo"),
    XIAOMI("xiaomi"),
    YING_YONG_BAO("yingyongbao"),
    LENOVO("lenovo"),
    MEIZU("meizu"),
    NUBIA("nubia"),
    COOLPAD("coolpad"),
    JUEFENG("juefeng"),
    MEITUO("meituo"),
    MUMU("mumu"),
    HUYA("huya"),
    M233("233"),
    HYKB("hykb"),
    WEIXIN("weixin"),
    DOUYIN_CLOUD_GAME("douyin_cloudgame");

    /**
     * The when has no else branch, so it must cover every entry: adding an entry without a branch
     * fails to compile. Each entry maps to the Module of the same name.
     */
    internal fun toModule(): Module {
        return when (this) {
            PRIVETEC_ACCOUNT -> Module.PRIVETEC_ACCOUNT
            M4399 -> Module.M4399
            BILIBILI -> Module.BILIBILI
            DOUYIN -> Module.DOUYIN
            HONOR -> Module.HONOR
            HUAWEI -> Module.HUAWEI
            LEIDIAN -> Module.LEIDIAN
            MAOWO -> Module.MAOWO
            OPPO -> Module.OPPO
            TAPTAP -> Module.TAPTAP
            UC -> Module.UC
            VIVO -> Module.VIVO
            XIAOMI -> Module.XIAOMI
            YING_YONG_BAO -> Module.YING_YONG_BAO
            GUEST -> Module.GUEST
            LENOVO -> Module.LENOVO
            MEIZU -> Module.MEIZU
            NUBIA -> Module.NUBIA
            COOLPAD -> Module.COOLPAD
            JUEFENG -> Module.JUEFENG
            MEITUO -> Module.MEITUO
            MUMU -> Module.MUMU
            HUYA -> Module.HUYA
            M233 -> Module.M233
            HYKB -> Module.HYKB
            WEIXIN -> Module.WEIXIN
            DOUYIN_CLOUD_GAME -> Module.DOUYIN_CLOUD_GAME
        }
    }

    companion object {

        fun fromDomain(domain: String): IdP? {
            // Linear scan with an exact, case-sensitive match: "233" gives M233, while "HYKB" or
            // an unknown string gives null.
            return values().firstOrNull { it.domain == domain }
        }
    }
}
