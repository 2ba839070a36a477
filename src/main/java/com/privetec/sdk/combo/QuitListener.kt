package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

/**退出游戏的监听*/
public interface QuitListener {
    /**退出成功*/
    public fun onQuit()

    /**退出失败
     * @param error 退出的错误.
     */
    public fun onQuitFail(error: InternalError)
}
