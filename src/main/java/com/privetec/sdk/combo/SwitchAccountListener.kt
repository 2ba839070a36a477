package com.privetec.sdk.combo

/**
 * 切换帐号监听
 *
 * 开发者提供，可在监听内处理切换账号之后的流程：清除缓存/显示loading/弹窗提示/重启游戏等。
 */
interface SwitchAccountListener {
    /**
     * 切换成功回调方法
     */
    fun onSwitchAccount()
}
