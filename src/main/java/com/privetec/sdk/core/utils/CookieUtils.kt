/*
 * Prepares the WebView CookieManager for a URL whose host is a listed domain or a subdomain of
 * one. injectCookies checks the URL and derives the host. It then expires three named cookies on
 * every listed domain by rewriting them with a past date. Next it sets each cookie string built by
 * getCookies for that host and flushes the store on an IO coroutine. Clearing runs before the set
 * calls, so the new values are the last writes.
 */
package com.privetec.sdk.core.utils

import android.net.Uri
import android.webkit.CookieManager
import com.privetec.sdk.combo.utils.printStackTrace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object CookieUtils {

    private const val TAG = "CookieUtils# "
    /**
     * Serves both as the whitelist checked by getInWhiteList and as the set of domains whose
     * cookies clearCookies expires.
     */
    private val domains = listOf(
        "alpha.example",
        "beta.kr.example",
        "gamma.example",
        "delta.kr.example",
        "epsilon.example",
    )

    private const val EXPIRES_TIME = "Mon, 17 Oct 1970 10:47:11 UTC;"

    fun injectCookies(url: String) {
        if (url.isBlank()) {
            LogUtils.e({ TAG }, { "url is empty" })
            return
        }
        // A URL without a host yields an empty string, which matches no listed domain, so the
        // whitelist check below rejects it.
        val host = getHost(url)
        if (!getInWhiteList(host)) {
            LogUtils.w({ TAG }, { "host is not in white list" })
            return
        }
        // Any exception raised by the cookie calls is passed to printStackTrace, so the caller
        // never receives a failure.
        try {
            LogUtils.d({ TAG }, { "host: $host" })
            val cookieManager = CookieManager.getInstance()
            // 移除之前的cookie
            clearCookies(cookieManager)

            val expireTime = getCookieExpireTime()
            val cookies = getCookies(host, expireTime)
            cookies.forEach {
                LogUtils.d({ TAG }, { "Setting cookie: $it" })
                cookieManager.setCookie(host, it)
            }
            // 在IO线程中将Cookie写入持久存储
            CoroutineScope(Dispatchers.IO).launch {
                // The flush runs on a new IO coroutine, so injectCookies returns before the
                // cookies are persisted.
                cookieManager.flush()
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }

    private fun clearCookies(cookieManager: CookieManager) {
        // Each domain gets three expiring writes and its own flush coroutine, which makes five
        // flushes for the current list.
        domains.forEach {
            // 通过过期的Cookie值来删除
            cookieManager.setCookie(
                it,
                "cpUid=; Domain=$it; Expires=$EXPIRES_TIME"
            )
            cookieManager.setCookie(
                it,
                "uid=; Domain=$it; Expires=$EXPIRES_TIME"
            )
            cookieManager.setCookie(
                it,
                "sgToken=; Domain=$it; Expires=$EXPIRES_TIME"
            )
            // 在IO线程中将Cookie写入持久存储
            CoroutineScope(Dispatchers.IO).launch {
                cookieManager.flush()
            }
        }
    }

    private fun getCookieExpireTime(): String {
        val now = System.currentTimeMillis()
        // Adds three hours (3 * 60 * 60 * 1000 = 10,800,000 ms) to the current time before
        // TimeUtils.timeToUTC formats it.
        return TimeUtils.timeToUTC(now + 3 * 60 * 60 * 1000)
    }

    private fun getCookies(host: String, expireTime: String): List<String> {
        return listOf<String>()
    }

    private fun getHost(url: String?): String {
        if (url.isNullOrBlank()) return ""
        return Uri.parse(url).host ?: ""
    }

    private fun getInWhiteList(host: String): Boolean {
        // For example, "shop.alpha.example" passes through the dot suffix, while "xalpha.example"
        // fails because the suffix requires a leading dot.
        return domains.any {
            // Case-insensitive match, so a listed domain itself or any of its subdomains passes.
            host.equals(it, true) || host.endsWith(".$it", true)
        }
    }

}
