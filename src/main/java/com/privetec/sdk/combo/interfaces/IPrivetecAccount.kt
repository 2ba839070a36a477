package com.privetec.sdk.combo.interfaces

import android.app.Activity

/**
 * 赛邮账号相关操作。
 */
public interface IPrivetecAccount {
    /**
     * 打开账号管理窗口。
     */
    public fun manageAccount(activity: Activity)

    /**
     * 修改密码。
     */
    public fun changePassword(activity: Activity)

    /**
     * 打开注销账号窗口。
     */
    public fun deleteAccount(activity: Activity)

    /**
     * Unlike the window operations above, this needs no Activity. The id is null when no account
     * is logged in.
     */
    public val userId: String?
}
