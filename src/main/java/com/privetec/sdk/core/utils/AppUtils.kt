/*
 * Singleton helpers that read app, device and locale facts from PackageManager, Build, Settings
 * and the default locale, and hand back strings or booleans. Many helpers catch exceptions and
 * return a fallback value such as null, an empty string or false. The version name, the version
 * code and the app label are cached in the object's fields after the first lookup, so later calls
 * skip PackageManager. Package lookups go through the private getPackageInfo, which logs and
 * returns null on failure. Device naming falls back to getDeviceModel whenever a settings value is
 * missing. Process detection compares the manifest's main process name with a runtime lookup.
 */
package com.privetec.sdk.core.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import android.os.LocaleList
import android.provider.Settings
import android.text.TextUtils
import android.util.Log

import androidx.core.content.pm.PackageInfoCompat

import com.privetec.sdk.SDK_VERSION
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.printStackTrace

import java.util.Locale

object AppUtils {
    private const val TAG = "AppUtils# "
    /**
     * These caches are filled lazily by getAppVersionName, getAppVersionCode and getAppName. An
     * empty string means not yet loaded, so a lookup that yields an empty result is retried on the
     * next call.
     */
    private var appVersionName: String = ""
    private var appVersionCode: String = ""
    private var appName: String = ""
    /**
     * This is the package name that isWeiXinInstalled passes to checkAppInstalled.
     */
    const val WEIXIN_PACKAGENAME = "com.tencent.mm"

    /**
     * @description 获取蓝牙名称
     */
    private fun getBlueToothName(context: Context): String {
        // Reads the "bluetooth_name" secure setting. A null or blank value, such as only spaces,
        // falls back to the Build-based model string.
        val blueToothName = Settings.Secure.getString(context.contentResolver, "bluetooth_name")
        return if (blueToothName == null || blueToothName.isBlank()) {
            getDeviceModel()
        } else blueToothName
    }

    /**
     * Returns null instead of throwing, both for an empty package name and for any lookup error
     * including NameNotFoundException. getAppVersionCode and getAppVersionName turn that null into
     * their own fallback.
     */
    private fun getPackageInfo(context: Context, packageName: String): PackageInfo? {
        return if (!context.checkNotNull()) {
            null
        } else {
            if (TextUtils.isEmpty(packageName)) {
                LogUtils.debug({ TAG }, {
                    "packageName con't be null"
                })
                return null
            }
            try {
                val pm: PackageManager? = context.packageManager
                pm?.getPackageInfo(packageName, 0)
            } catch (e: Exception) {
                LogUtils.debug({ TAG }, {
                    "package: $packageName not found"
                })
                null
            }
        }
    }

    /**
     * 检测目标应用是否安装
     * @param context 上下文对象
     * @param packageName 要检测的应用包名
     * @return 如果应用已安装返回true，否则返回false
     */
    fun checkAppInstalled(context: Context?, packageName: String?): Boolean {
        if (context == null) {
            Log.e(TAG, "Context can't be null")
            return false
        }

        if (packageName == null || packageName.isEmpty()) {
            Log.e(TAG, "Package name can't be null or empty")
            return false
        }

        return try {
            val packageManager = context.packageManager
            // Uses GET_SIGNING_CERTIFICATES when PlatformUtils.is28OrHigher() is true and
            // GET_SIGNATURES otherwise. The returned PackageInfo is discarded, so only whether the
            // lookup succeeds decides the result.
            if(PlatformUtils.is28OrHigher()){
                packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
            }else{
                packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
                )
            }
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }catch (e: Exception){
            Log.e(TAG, "Error checking if app is installed: ${e.message}")
            e.printStackTrace()
            false
        }
    }

    /**
     * @return string 应用名称；可能为空
     * @description 获取应用名称
     */
    fun getAppName(context: Context): String {
        if (!context.checkNotNull()) {
            return ""
        }
        // Only a call that finds appName empty queries PackageManager. If getApplicationInfo or
        // loadLabel throws, appName stays empty and the next call tries again.
        if (appName.isEmpty()) {
            try {
                val pm = context.packageManager ?: return ""
                val info =
                    pm.getApplicationInfo(context.packageName, 0) ?: return ""
                appName = info.loadLabel(pm).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                printStackTrace {
                    e
                }
            } catch (e: Exception) {
                printStackTrace {
                    e
                }
            }
        }
        return appName
    }

    /**
     * @return string 应用版本号（不带版本名字）
     * @description 获取应用版本号
     */
    fun getAppVersionCode(context: Context, packageName: String = ""): String {
        // Once set, appVersionCode is returned for every later call, whatever packageName is
        // passed. An empty packageName means the calling app's own package.
        if (appVersionCode.isEmpty()) {
            val packageInfo =
                getPackageInfo(context, packageName.ifEmpty { context.packageName })
            // longVersionCode holds versionCodeMajor in its high 32 bits, so versionCode 42 with
            // no major value yields "42".
            appVersionCode = if (PlatformUtils.is28OrHigher()) {
                packageInfo?.longVersionCode.toString()
            } else {
                packageInfo?.versionCode.toString()
            }
        }

        return appVersionCode
    }

    /**
     * @return string 应用版本号（仅仅版本名字）
     * @description 获取应用版本号
     */
    fun getAppVersionName(context: Context): String {
        if (appVersionName.isEmpty()) {
            val packageName = context.packageName
            val packageInfo = getPackageInfo(context, packageName)
            // A missing package or a null versionName leaves the cache empty, so the lookup
            // repeats on the next call.
            appVersionName = packageInfo?.versionName ?: ""
        }

        return appVersionName
    }

    /**
     * @return string 设备型号
     * @description 获取设备型号
     */
    fun getDeviceModel(): String {
        // For example, BRAND "b" and MODEL "m" give "b, m". With an empty BRAND the manufacturer
        // alone is returned, or "unknown" if that is empty too.
        if (Build.BRAND.isNotEmpty()) {
            return Build.BRAND + ", " + Build.MODEL
        }
        return Build.MANUFACTURER.ifEmpty { "unknown" }
    }

    /**
     * @return string 设备名称
     * @description 获取设备名称
     */
    fun getDeviceName(): String {
        return try {
            // Without a context from ApplicationContextProvider no settings can be read, so the
            // model string is returned directly.
            val ctx = ApplicationContextProvider.autoContext
                ?: return getDeviceModel()

            // Below API 31 (S) the Bluetooth name path is taken; from S on, the global
            // "device_name" setting is read instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                return getBlueToothName(ctx)
            }

            val deviceName = Settings.Global.getString(ctx.contentResolver, "device_name")
            return if (deviceName.isEmpty()) {
                getDeviceModel()
            } else deviceName
        } catch (e: Exception) {
            // Any exception thrown while reading settings falls back to the model string.
            e.printStackTrace()
            getDeviceModel()
        }
    }

    /**
     * @return string 系统语言地区
     * @description 获取系统语言地区
     */
    fun getLanguage(): String {
        return try {
            // When PlatformUtils.is24OrHigher() is true, the first entry of
            // LocaleList.getDefault() is used; otherwise Locale.getDefault() is used.
            val language = if (PlatformUtils.is24OrHigher()) {
                LocaleList.getDefault().get(0)
            } else {
                Locale.getDefault()
            }
            // Both parts are lowercased and joined by a hyphen. For example, Locale("zh","CN")
            // yields "zh-cn" and Locale("en","US") yields "en-us".
            val languageName = language.language.lowercase(Locale.getDefault())
            val countryName = language.country.lowercase(Locale.getDefault())
            "$languageName-$countryName"
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * @return string 获取清单文件参数
     * @description 获取清单文件参数
     */
    fun getMetaData(context: Context, key: String): String? {
        try {
            val appInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            // metaData is null when the manifest declares no meta-data. The resulting exception is
            // caught below, and the method then returns null, just as it does for an absent key.
            // Any stored type is turned into text, so an integer 5 becomes "5".
            if (appInfo.metaData.containsKey(key)) {
                return appInfo.metaData.get(key).toString()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            printStackTrace {
                e
            }
        } catch (e: Exception) {
            printStackTrace {
                e
            }
        }
        return null
    }

    /**
     * @return string 系统版本号
     * @description 获取系统版本号
     */
    fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    /**
     * @return string SDK版本号
     * @description 获取SDK版本号
     */
    fun getSDKVersion(): String {
        LogUtils.debug({ TAG }, {
            "getSDKVersion: $SDK_VERSION"
        })
        return SDK_VERSION
    }

    /**
     * @return 分享指定的应用的ResolveInfo
     * @description 获取指定应用的分享ResolveInfo
     */
    fun getShareResolveInfo(context: Context, packageName: String): ResolveInfo? {
        if (packageName.isEmpty()) {
            return null
        }
        try {
            // Builds a plain-text ACTION_SEND intent so the query lists the activities that can
            // share text. The first one whose package equals packageName is returned, or null if
            // none matches.
            val intent = Intent(Intent.ACTION_SEND)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.type = "text/plain"
            val pm: PackageManager = context.packageManager
            val resolveList: MutableList<ResolveInfo> = pm.queryIntentActivities(intent, 0)
            for (res in resolveList) {
                val activityInfo = res.activityInfo
                if (packageName == activityInfo.packageName) {
                    return res
                }
            }
        } catch (e: Exception) {
            printStackTrace {
                e
            }
        }
        return null
    }

    /**
     * @description 获取当前应用的版本号
     */
    fun getVersionName(context: Context): String {
        // Returns the version code as text, not the version name: the long code is used from P on,
        // and the int code before that. If the app's own package is not found, it returns an empty
        // string.
        return try {
            val packageInfo: PackageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfoCompat.getLongVersionCode(packageInfo)
            } else {
                packageInfo.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }.toString()
    }

    /**
     * First tries Application.getProcessName when PlatformUtils.greaterEqualP() is true, then
     * ActivityThread.currentProcessName through reflection. If both give nothing it returns an
     * empty string; isAgreePrivacy only changes which message is logged.
     */
    private fun getProcessName(context: Context, isAgreePrivacy: Boolean): String {
        //新API获取processName
        if (PlatformUtils.greaterEqualP()) {
            LogUtils.debug({ TAG }, {
                "NewAPI for processName"
            })
            return Application.getProcessName()
        }

        //通过ActivityThread获取processName
        try {
            val clazz = Class.forName(
                "android.app.ActivityThread", false,
                Application::class.java.classLoader
            )
            val method = clazz.getDeclaredMethod("currentProcessName")
            method.isAccessible = true
            // A null receiver works because currentProcessName is static. A result that is not a
            // String falls through to the empty-string path below.
            val processName = method.invoke(null)
            if (processName is String) {
                LogUtils.debug({ TAG }, {
                    "ActivityThread for processName"
                })
                return processName
            }
        } catch (throwable: Throwable) {
            LogUtils.debug({ TAG }, {
                "Unable to check ActivityThread for processName"
            })
            printStackTrace {
                throwable
            }
        }

        if (!isAgreePrivacy) {
            LogUtils.debug({ TAG }, {
                "isAgreePrivacy false for processName"
            })
            return ""
        }

        LogUtils.debug({ TAG }, {
            "Failed for processName"
        })
        return ""
    }

    /**
     * @description 是否在主进程中
     */
    fun isInMainProcess(context: Context, isAgreePrivacy: Boolean): Boolean {

        /**
         * 好多时候都是由于流程的问题导致，如果在默认情况下获取不到进程或是获取不了进程认为在主进程中
         */
        val mainProcessName: String = context.applicationInfo.processName
        val processName = getProcessName(context, isAgreePrivacy)
        LogUtils.debug({ TAG }, {
            "mainProcessName: $mainProcessName == $processName"
        })
        // An empty process name counts as the main process, so a failed lookup never reports a
        // secondary process. For example, main "com.app" against current "com.app:push" gives
        // false.
        return processName.isEmpty() || mainProcessName == processName
    }

    /**
     * @return boolean 是否是竖屏
     * @description 是否是竖屏
     */
    fun isPortrait(activity: Activity): Boolean {
        // Checks the orientation the activity requested, not the one it is shown in. So an
        // activity left at SCREEN_ORIENTATION_UNSPECIFIED returns false even when it is displayed
        // upright.
        val orientation = activity.requestedOrientation
        return orientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT || orientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT || orientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    /**
     * 判断是否安装了微信。
     *
     * @return 安装返回true，否则返回false
     */
    fun isWeiXinInstalled(context: Context): Boolean {
        // Delegates to checkAppInstalled, which returns false for a null context, an empty name or
        // any lookup error.
        return checkAppInstalled(context, WEIXIN_PACKAGENAME)
    }
}
