/*
 * Checks whether an app package is installed by asking the PackageManager for its package info.
 * Only the check for the fixed package in WEIXIN_PACKAGENAME is exposed.
 */
package com.privetec.sdk.seayoostore.utils

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils

internal object AppInstallUtils {

    private const val WEIXIN_PACKAGENAME = "com.tencent.mm"

    private fun isInstalledApp(context: Context?, packageName: String?): Boolean {
        var isInstalled = false
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false
        }

        val packageManager: PackageManager = context.packageManager;

        try {
            // getPackageInfo throws for a package that is not installed, so the catch below is the
            // normal not-installed path.
            if (null != packageManager.getPackageInfo(packageName!!, 0)) {
                isInstalled = true
            }
        } catch (e: Exception) {
            return false
        }

        return isInstalled
    }

    fun isWeixinInstall(context: Context?): Boolean {
        return isInstalledApp(context, WEIXIN_PACKAGENAME)
    }
}
