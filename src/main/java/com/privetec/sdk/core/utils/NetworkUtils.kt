/*
 * Answers connectivity questions from ConnectivityManager and TelephonyManager for a Context.
 * getConnectedNetworkType combines the checks into a code from 0 to 3, testing connectivity first,
 * then Wi-Fi, then mobile data.
 */
package com.privetec.sdk.core.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager

object NetworkUtils {

    private const val TAG = "NetworkUtils# "

    /**
     * @return 0来表示网络不可用，1代表使用了wifi，2代表使用了手机网络，3代表使用了其他网络
     */
    fun getConnectedNetworkType(context: Context): Int = when {
        !isConnected(context) -> //网络不可用
            0
        // Wi-Fi is tested before mobile data, so a device with both reports 1.
        isWifiConnected(context) -> //wifi已连接
            1
        isPhoneDataConnected(context) -> //手机网络已使用
            2
        else -> //应该进入到此条件的很少，如有线网络
            3
    }

    /**
     * 判断网络是否可用
     */
    fun isConnected(context: Context): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        if (connectivity is ConnectivityManager) {
            val network = connectivity.activeNetwork
            if (network != null) {
                val info = connectivity.getNetworkCapabilities(network)
                // Counts as connected once the active network has capabilities; whether it
                // actually reaches the internet is not checked.
                return info != null
            }
        }
        return false
    }

    /**
     * 判断手机网络数据是否可用（流量包使用中）
     */
    @SuppressLint("MissingPermission")
    fun isPhoneDataConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE)
        if (manager is TelephonyManager) {
            // Any state other than DATA_DISCONNECTED counts, so connecting or suspended data also
            // returns true.
            return manager.dataState != TelephonyManager.DATA_DISCONNECTED
        }
        // When the service is not a TelephonyManager the answer is true, so
        // getConnectedNetworkType reports 2 for a connected non-Wi-Fi network.
        return true
    }

    /**
     * 判断WIFI网络是否可用
     */
    fun isWifiConnected(context: Context): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        if (connectivity is ConnectivityManager) {
            connectivity.activeNetwork?.let {
                val capabilities = connectivity.getNetworkCapabilities(it)
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true
                }
            }
        }
        return false
    }
}
