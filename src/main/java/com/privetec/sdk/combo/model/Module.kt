/*
 * Maps each module's short key to a fully qualified class name. Each constant holds both strings.
 * The class name is kept as text rather than as a class reference, so this enum compiles whether
 * or not the named class is present. The enum is internal, so only code in the same Kotlin module
 * can read it.
 */
package com.privetec.sdk.combo.model

/**
 * moduleName is a lowercase key and className a package-qualified name. No two constants share
 * either value, so looking up a constant by either string finds at most one match.
 */
internal enum class Module(val moduleName: String, val className: String) {
    PRIVETEC_ACCOUNT("privetec_account", "com.privetec.sdk.seayooaccount.PrivetecAccount"),
    XIAOMI("xiaomi", "com.privetec.sdk.xiaomi.Xiaomi"),
    HUAWEI("huawei", "com.privetec.sdk.huawei.HuaWei"),
    THINKING_DATA("thinking_data", "com.privetec.sdk.tinkingdata.ThinkingData"),
    SENTRY("sentry", "com.privetec.sdk.sentry.SentryTracking"),
    PRIVETEC_STORE("privetec_store", "com.privetec.sdk.seayoostore.PrivetecStore"),
    TOP_ON("topon", "com.privetec.sdk.topon.TopOn"),
    VIVO("vivo", "com.privetec.sdk.vivo.Vivo"),
    TAPTAP("taptap", "com.privetec.sdk.taptap.TapTap"),
    UC("uc", "com.privetec.sdk.uc.UC"),
    OPPO("oppo", "com.privetec.sdk.oppo.Oppo"),
    /**
     * Keys that begin with a digit, such as "4399" and "233", get an M-prefixed constant name,
     * since a Kotlin identifier cannot start with a digit.
     */
    M4399("4399", "com.privetec.sdk.m4399.M4399"),
    /**
     * Keys ending in _ads point into an ads subpackage of the matching base module's package, for
     * example m4399 and m4399.ads.
     */
    M4399_ADS("4399_ads", "com.privetec.sdk.m4399.ads.M4399Ads"),
    HONOR("honor", "com.privetec.sdk.honor.Honor"),
    HUAWEI_ADS("huawei_ads", "com.privetec.sdk.huawei.ads.HuaWeiAds"),
    BILIBILI("bilibili","com.privetec.sdk.bilibili.BiliBili"),
    XIAOMI_ADS("xiaomi_ads","com.privetec.sdk.xiaomi.ads.XiaomiAds"),
    VIVO_ADS("vivo_ads","com.privetec.sdk.vivo.ads.VivoAds"),
    OPPO_ADS("oppo_ads","com.privetec.sdk.oppo.ads.OppoAds"),
    HONOR_ADS("honor_ads","com.privetec.sdk.honor.ads.HonorAds"),
    YING_YONG_BAO("yingyongbao","com.privetec.sdk.yingyongbao.YingYongBao"),
    KWAI_MONITOR("kwaimonitor","com.privetec.sdk.kwaimonitor.KWaiMonitor"),
    TRACKING_IO("trackingio", "com.privetec.sdk.trackingio.TrackingIo"),
    GDT("gdt","com.privetec.sdk.gdt.GDTAnalytics"),
    APP_LOG("applog", "com.privetec.sdk.applog.AppLogAnalytics"),
    SOLAR_ENGINE("solar_engine", "com.privetec.sdk.solar.engine.SolarEngine"),
    DOUYIN("douyin", "com.privetec.sdk.douyin.Douyin"),
    DOUYIN_UG("douyin_ug", "com.privetec.sdk.douyin.ug.DouyinUg"),
    DOUYIN_CLOUD_GAME("douyin_cloudgame","com.privetec.sdk.douyin.cloudgame.DouyinCloudGame"),
    LEIDIAN("leidian","com.privetec.sdk.leidian.LeiDian"),
    /**
     * UPUSH is the base key, and each upush_<vendor> key below names a class in a vendor
     * subpackage of com.privetec.sdk.upush.
     */
    UPUSH("upush","com.privetec.sdk.upush.UPush"),
    UPUSH_HONOR("upush_honor","com.privetec.sdk.upush.honor.UPushHonor"),
    UPUSH_XIAOMI("upush_xiaomi","com.privetec.sdk.upush.xiaomi.UPushXiaomi"),
    UPUSH_HUAWEI("upush_huawei","com.privetec.sdk.upush.huawei.UPushHuaWei"),
    UPUSH_OPPO("upush_oppo","com.privetec.sdk.upush.oppo.UPushOppo"),
    UPUSH_VIVO("upush_vivo", "com.privetec.sdk.upush.vivo.UPushVivo"),
    UPUSH_MEIZU("upush_meizu", "com.privetec.sdk.upush.meizu.UPushMeizu"),
    WEIXIN("weixin","com.privetec.sdk.weixin.Weixin"),
    AGORA("agora","com.privetec.sdk.agora.Agora"),
    DOUYIN_OPEN("douyin_open","com.privetec.sdk.douyin.open.DouyinOpen"),
    WEIBO("weibo", "com.privetec.sdk.weibo.Weibo"),
    MAOWO("maowo", "com.privetec.sdk.maowo.Maowo"),
    GUEST("guest","com.privetec.sdk.guest.Guest"),
    LENOVO("lenovo","com.privetec.sdk.lenovo.Lenovo"),
    MEIZU("meizu","com.privetec.sdk.meizu.Meizu"),
    NUBIA("nubia","com.privetec.sdk.nubia.Nubia"),
    COOLPAD("coolpad","com.privetec.sdk.coolpad.Coolpad"),
    JUEFENG("juefeng","com.privetec.sdk.juefeng.Juefeng"),
    MEITUO("meituo", "com.privetec.sdk.meituo.Meituo"),
    QQ("qq", "com.privetec.sdk.qq.QQ"),
    MUMU("mumu", "com.privetec.sdk.mumu.MuMu"),
    HUYA("huya", "com.privetec.sdk.huya.HuYa"),
    M233("233", "com.privetec.sdk.m233.M233"),
    HYKB("hykb", "com.privetec.sdk.hykb.Hykb"),
    /**
     * Unlike the other constants, Logcat is in mixed case, and its class lies in
     * com.privetec.sdk.combo.utils rather than in a package of its own.
     */
    Logcat("logcat", "com.privetec.sdk.combo.utils.Logcat"),
}
