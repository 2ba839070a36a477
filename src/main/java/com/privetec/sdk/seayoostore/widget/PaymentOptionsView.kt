/*
 * Shows up to three payment rows, for WeChat, Alipay and sandbox, built from a list of method
 * codes, and keeps one selected PaymentMethodType. initItemWithCache stores the codes, hides the
 * rows and dividers of missing methods, and preselects the first one available in the order
 * WeChat, Alipay, sandbox. The orientation is read once at construction. In portrait, tapping a
 * check image changes the selection that getChooseType returns. In landscape, tapping a row only
 * passes the type to the listener and leaves the selection alone. Taps made before
 * initItemWithCache resolve WeChat to null.
 */
package com.privetec.sdk.seayoostore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.privetec.sdk.combo.utils.GameOrientationUtil
import com.privetec.sdk.combo.widget.ComboCheckImageView
import com.privetec.sdk.seayoostore.databinding.PaymentOptionViewLayoutBinding

class PaymentOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val binding = PaymentOptionViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private val llWeixin: RelativeLayout by lazy { binding.llWeixin }
    private val llZfb: RelativeLayout by lazy { binding.llZfb }
    private val llSandbox: RelativeLayout by lazy { binding.llSandbox }
    private val ccWeixin: ComboCheckImageView by lazy { binding.ccWeixin }
    private val ccZfb: ComboCheckImageView by lazy { binding.ccZfb }
    private val ccSandbox: ComboCheckImageView by lazy { binding.ccSandbox }

    /**
     * Codes from the last initItemWithCache call, held as a set; null until then, which makes
     * determineWeixinType return null.
     */
    private var currentMethods: Set<String>? = null
    /**
     * Read once here, so a later rotation does not change which click handlers init installed.
     */
    private val isPortrait: Boolean = GameOrientationUtil.isPortrait()
    /**
     * Stays null until a non-null type is applied; getChooseType returns it as is.
     */
    private var selectedType: PaymentMethodType? = null
    private var itemActionListener: ItemActionListener? = null

    init {
        if (isPortrait) {
            // 如果是竖屏，初始化点击事件
            ccWeixin.setOnClickListener {
                updateCheckBoxStatus(determineWeixinType())
            }
            ccZfb.setOnClickListener {
                updateCheckBoxStatus(PaymentMethodType.ALIPAY)
            }
            ccSandbox.setOnClickListener {
                updateCheckBoxStatus(PaymentMethodType.SANDBOX)
            }
        } else {
            // 如果是横屏，点击选项时通过回调通知
            llWeixin.setOnClickListener{
                // Landscape taps report a type but never change selectedType, so getChooseType
                // keeps the preselected value.
                itemActionListener?.onAction(determineWeixinType())
            }
            llZfb.setOnClickListener {
                itemActionListener?.onAction(PaymentMethodType.ALIPAY)
            }
            llSandbox.setOnClickListener {
                itemActionListener?.onAction(PaymentMethodType.SANDBOX)
            }
        }
    }

    /**
     * Picks the WeChat flow with priority app, then H5, then native, the same order initItem uses,
     * so a tap resolves to the type that was preselected; for example,
     * {"weixin_h5","weixin_native"} gives WECHAT_H5.
     */
    private fun determineWeixinType(): PaymentMethodType? {
        return currentMethods?.let {
            when {
                it.contains("weixin_app") -> PaymentMethodType.WECHAT_APP
                it.contains("weixin_h5") -> PaymentMethodType.WECHAT_H5
                it.contains("weixin_native") -> PaymentMethodType.WECHAT_NATIVE
                else -> null
            }
        }
    }

    private fun initItem(list: List<String>) {
        // 根据当前列表确定各类型的可用性标志
        val weixinType = when {
            list.contains("weixin_app") -> PaymentMethodType.WECHAT_APP
            list.contains("weixin_h5") -> PaymentMethodType.WECHAT_H5
            list.contains("weixin_native") -> PaymentMethodType.WECHAT_NATIVE
            else -> null
        }
        val hasWeixin = weixinType != null
        // Either Alipay code shows the single Alipay row.
        val hasZfb = list.contains("alipay_app_v2") || list.contains("alipay_app")
        val hasSandbox = list.contains("privetec_sandbox")

        // 根据可用性标志设置各个选项的可见性
        llWeixin.visibility = if (hasWeixin) View.VISIBLE else View.GONE
        llZfb.visibility = if (hasZfb) View.VISIBLE else View.GONE
        llSandbox.visibility = if (hasSandbox) View.VISIBLE else View.GONE

        // 根据可用性标志设置分割线的可见性
        binding.line1.visibility = if (hasWeixin && hasZfb) View.VISIBLE else View.GONE
        binding.line2.visibility = if ((hasWeixin || hasZfb) && hasSandbox) View.VISIBLE else View.GONE

        // 根据weixinType、hasZfb和hasSandbox的状态，确定初始的checkbox状态
        val initialType = weixinType ?: when {
            hasZfb -> PaymentMethodType.ALIPAY
            hasSandbox -> PaymentMethodType.SANDBOX
            else -> null
        }

        // 更新checkbox的状态
        updateCheckBoxStatus(initialType)
    }

    private fun setSelectedType(value: PaymentMethodType) {
        selectedType = value
        // All three WeChat flows share the one WeChat check image.
        ccWeixin.isCheck = value == PaymentMethodType.WECHAT_APP || value == PaymentMethodType.WECHAT_H5 || value == PaymentMethodType.WECHAT_NATIVE
        ccZfb.isCheck = value == PaymentMethodType.ALIPAY
        ccSandbox.isCheck = value == PaymentMethodType.SANDBOX
    }

    private fun updateCheckBoxStatus(type: PaymentMethodType?) {
        // 如果类型不为空且不等于当前选定的类型，则更新选定类型
        if (type != null && selectedType != type) {
            setSelectedType(type) // 改变checkbox状态并更新selectedType
        }
    }

    fun getChooseType(): PaymentMethodType? {
        return selectedType
    }

    fun initItemWithCache(methods: List<String>) {
        this.currentMethods = methods.toSet()
        initItem(methods)
    }

    fun setItemActionListener(listener: ItemActionListener) {
        this.itemActionListener = listener
    }

    interface ItemActionListener {
        fun onAction(type: PaymentMethodType?)
    }
}
