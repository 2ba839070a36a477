package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 更新游戏监听
 *
 */
public interface UpdateGameListener {
    /**更新游戏成功*/
    public fun onUpdateGameSuccess()

    /**更新游戏失败
     * @param error 更新游戏失败错误.
     */
    public fun onUpdateGameFail(error: InternalError)
}
