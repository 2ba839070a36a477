/*
 * Fills EventManager with callbacks for login, account, quit, game update, purchase, ad, setup and
 * share events. Each entry is keyed by the receiver's class name, an event name and a payload type
 * name, with a boolean given on some entries. Each callback casts the receiver and payload, then
 * forwards them to a method on the matching manager or Combo.
 */
package com.privetec.sdk.core.bus

import androidx.annotation.Keep
import com.privetec.sdk.combo.Combo
import com.privetec.sdk.combo.manager.AdsManager
import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.manager.ShareManager
import com.privetec.sdk.combo.manager.StoreManager
import com.privetec.sdk.combo.model.InternalError
import com.privetec.sdk.combo.model.PurchaseSuccessEvent
import com.privetec.sdk.combo.model.ShowAdEvent
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.core.bus.inline.EventManager
import com.privetec.sdk.core.utils.LogUtils

/**
 * EventManager 方法注册列表
 */
@Keep
object FlowBusMethods {
    /**
     * Does nothing but log and call add, so these handlers are added through EventManager only
     * when this runs.
     */
    @Keep
    fun initialize() {
        LogUtils.i({ "FlowBusMethods" }, { "initialize" })
        val m = EventManager
        // The receiver d and payload v are cast with Kotlin "as", so a wrong receiver or payload
        // type throws ClassCastException when the callback runs, and a null v throws
        // NullPointerException.
        m.add(IdPManager::class.java.name, "login_success", Credential::class.java.name) { d: Any, v: Any? -> (d as IdPManager).onLoginSuccess(v as Credential) }
        m.add(IdPManager::class.java.name, "login_failure", InternalError::class.java.name) { d: Any, v: Any? -> (d as IdPManager).onLoginFail(v as InternalError) }
        m.add(IdPManager::class.java.name, "login_cancel", InternalError::class.java.name) { d: Any, v: Any? -> (d as IdPManager).onLoginCancel(v as InternalError) }
        // Entries typed "java.lang.Object" with the extra true flag ignore v and call a
        // no-argument callback.
        m.add(IdPManager::class.java.name, "logout_success", "java.lang.Object", true) { d: Any, v: Any? -> (d as IdPManager).onLogoutSuccess() }
        m.add(IdPManager::class.java.name, "logout_failure", InternalError::class.java.name) { d: Any, v: Any? -> (d as IdPManager).onLogoutFail(v as InternalError) }
        m.add(IdPManager::class.java.name, "switch_account_success", "java.lang.Object", true) { d: Any, v: Any? -> (d as IdPManager).onSwitchAccountSuccess() }
        // Boolean::class.java.name is the primitive name "boolean", not "java.lang.Boolean". At
        // dispatch, a boxed true is unboxed by "v as Boolean".
        m.add(IdPManager::class.java.name, "kick_out", Boolean::class.java.name) { d: Any, v: Any? -> (d as IdPManager).onLoginKickOut(v as Boolean) }
        m.add(IdPManager::class.java.name, "quit_success", Boolean::class.java.name) { d: Any, v: Any? -> (d as IdPManager).onQuit(v as Boolean) }
        m.add(IdPManager::class.java.name, "quit_fail", InternalError::class.java.name) { d: Any, v: Any? -> (d as IdPManager).onQuitFail(v as InternalError) }
        m.add(IdPManager::class.java.name, "update_game_success", "java.lang.Object", true) { d: Any, v: Any? -> (d as IdPManager).onUpdateGameSuccess() }
        // This failure entry passes true, while logout_failure and quit_fail do not. So the flag
        // does not follow from the payload type.
        m.add(IdPManager::class.java.name, "update_game_fail", InternalError::class.java.name, true) { d: Any, v: Any? -> (d as IdPManager).onUpdateGameFail(v as InternalError) }
        m.add(StoreManager::class.java.name, "purchase_fail", InternalError::class.java.name) { d: Any, v: Any? -> (d as StoreManager).onPurchaseFail(v as InternalError) }
        m.add(StoreManager::class.java.name, "purchase_success", PurchaseSuccessEvent::class.java.name) { d: Any, v: Any? -> (d as StoreManager).onPurchaseSuccess(v as PurchaseSuccessEvent) }
        m.add(AdsManager::class.java.name, "show_ad_fail", InternalError::class.java.name) { d: Any, v: Any? -> (d as AdsManager).onShowAdFail(v as InternalError) }
        m.add(AdsManager::class.java.name, "show_ad_success", ShowAdEvent::class.java.name) { d: Any, v: Any? -> (d as AdsManager).onShowAdSuccess(v as ShowAdEvent) }
        // The preload success payload is a String that is passed straight to onPreloadSuccess.
        m.add(AdsManager::class.java.name, "preload_ad_success", String::class.java.name) { d: Any, v: Any? -> (d as AdsManager).onPreloadSuccess(v as String) }
        m.add(AdsManager::class.java.name, "preload_ad_fail", InternalError::class.java.name) { d: Any, v: Any? -> (d as AdsManager).onPreloadAdFail(v as InternalError) }
        // Setup callbacks target Combo itself rather than a manager, and both of them pass the
        // flag.
        m.add(Combo::class.java.name, "setup_success", "java.lang.Object", true) { d: Any, v: Any? -> (d as Combo).onSetupSuccess() }
        m.add(Combo::class.java.name, "setup_fail", InternalError::class.java.name, true) { d: Any, v: Any? -> (d as Combo).onSetupFail(v as InternalError) }
        // Share success ignores v, while share failure forwards an InternalError to onShareFail.
        m.add(ShareManager::class.java.name, "share_success", "java.lang.Object", true) { d: Any, v: Any? -> (d as ShareManager).onShareSuccess() }
        m.add(ShareManager::class.java.name, "share_fail", InternalError::class.java.name, true) { d: Any, v: Any? -> (d as ShareManager).onShareFail(v as InternalError) }
    }
}
