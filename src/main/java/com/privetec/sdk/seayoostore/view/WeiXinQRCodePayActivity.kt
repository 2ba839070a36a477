/*
 * Shows a WeChat payment QR code for the current order and polls the store backend every two
 * seconds until the payment succeeds, fails or passes its expiry time. initView reads the code URL
 * and expiry from the intent and fills in the product info. It then encodes the URL into a bitmap
 * with ZXing, shows it in both the live and expired panels, and starts the polling coroutine.
 * Every state change goes through switchOrderStatus, which shows one of four panels and rebinds
 * the close button. Outcomes are broadcast on Bus as purchase success, fail or cancel, and
 * onDestroy stops polling and cancels the scope.
 */
package com.privetec.sdk.seayoostore.view

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

import com.privetec.sdk.combo.model.PurchaseSuccessMessage
import com.privetec.sdk.combo.model.error.cause.operation.StoreError
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.purchaseCancel
import com.privetec.sdk.combo.utils.purchaseFail
import com.privetec.sdk.combo.utils.purchaseSuccess
import com.privetec.sdk.combo.view.ComboBaseActivity
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.DateUtils
import com.privetec.sdk.seayoostore.R
import com.privetec.sdk.seayoostore.databinding.PrivetecStoreWeixinNativeLayoutBinding
import com.privetec.sdk.seayoostore.formatPrice
import com.privetec.sdk.seayoostore.networking.PrivetecStoreManager
import com.privetec.sdk.seayoostore.action
import com.privetec.sdk.seayoostore.utils.PrivetecStoreLoadingDialogUtil
import com.privetec.sdk.seayoostore.widget.WeixinQrCodeExpireView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 微信二维码支付
 */
class WeiXinQRCodePayActivity : ComboBaseActivity<PrivetecStoreWeixinNativeLayoutBinding>() {

    private val tag = "WeiXinNativePayActivity#"
    /**
     * The query success callback reads this state, so a repeated success reply is reported only
     * once.
     */
    private var currentOrderStatus: OrderStatus = OrderStatus.ORDER_POLLING
    /**
     * Captured once when the activity is created; the success path re-reads
     * PrivetecStoreManager.curOrder for the order id instead.
     */
    private var curOrder: Order? = PrivetecStoreManager.curOrder
    /**
     * Assigned in setupPaymentArgs, so initView must call that before generateQRCodeAndRender or
     * any other read of codeUrl.
     */
    private lateinit var codeUrl: String
    /**
     * Unix time in seconds, compared with the clock in isOrderExpired; a missing "time_expire"
     * leaves 0, so the first polling pass already counts the order as expired.
     */
    private var timeExpire: Long = 0

    // 协程作用域和轮询任务
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * Holds the running polling loop so stopPolling can cancel it; null when no loop runs.
     */
    private var pollingJob: Job? = null

    // 将binding相关的访问集中管理
    private val ivBack: ImageView by lazy { binding.ivBack }
    private val ivClose: ImageView by lazy { binding.ivClose }
    private val tvProductDes: TextView by lazy { binding.tvProductDes }
    private val tvProductNum: TextView by lazy { binding.tvProductNum }
    private val tvProductTotalPrice: TextView by lazy { binding.tvProductTotalPrice }

    override fun initView() {
        // 初始化加载动画
        PrivetecStoreLoadingDialogUtil.init(this)

        // 设置商品信息
        tvProductDes.text = curOrder?.productName
        curOrder?.let {
            // A quantity of 1 hides the count; a quantity of 3 would show "×3".
            if (it.quantity == 1) {
                tvProductNum.visibility = View.GONE
            } else {
                tvProductNum.visibility = android.view.View.VISIBLE
                tvProductNum.text = "×${it.quantity}"
            }
        }
        tvProductTotalPrice.text = curOrder?.amount?.formatPrice()

        // 设置基本参数
        setupPaymentArgs()

        // 设置点击监听器
        setupEventListeners()

        // 生成二维码并渲染
        generateQRCodeAndRender()
        // An empty URL has already triggered onPayCancel inside generateQRCodeAndRender, so
        // polling is not started.
        if (codeUrl.isEmpty()) return

        // 初始化订单状态 - 开始轮询
        switchOrderStatus(OrderStatus.ORDER_POLLING)

        // 开启轮询查询订单状态
        startPolling()
    }

    private fun generateQRCodeAndRender() {
        if (codeUrl.isNotEmpty()) {
            // 使用 ZXing 生成二维码 Bitmap
            val qrCodeSize =
                resources.getDimensionPixelSize(R.dimen.privetec_store_qr_code_w)// 二维码尺寸
            // Size comes from a dimension resource in pixels; a null bitmap leaves both views
            // without a code, while polling still goes ahead.
            val qrCodeBitmap = generateQRCodeBitmap(codeUrl, qrCodeSize)
            if (qrCodeBitmap != null) {
                binding.weixinQrCodeView.setQrCodeBitmap(qrCodeBitmap)
                // The expired panel shows the same code as the live panel.
                binding.weixinQrCodeExpireView.setQrCodeBitmap(qrCodeBitmap)
            }
        } else {
            LogUtils. error(tag, "wexin native codeUrl isEmpty", true)
            onPayCancel()
        }

    }

    /**
     * generate qrcode bitmap
     */
    private fun generateQRCodeBitmap(content: String, size: Int): Bitmap? {
        return try {
            val writer = QRCodeWriter()
            val option = mutableMapOf<EncodeHintType, Any>().apply {
                // A margin of 0 drops the quiet-zone border, so the modules fill the whole
                // requested size.
                put(EncodeHintType.MARGIN, 0)
            }
            // The matrix is size by size pixels, and each true cell marks a dark module.
            val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, option)
            val width = bitMatrix.width
            val height = bitMatrix.height
            // 创建 Bitmap 并设置像素值为黑色或白色
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    // 如果为 true，表示该位置是黑色，设置为黑色像素；否则设置为白色像素
                    val color = if (bitMatrix.get(x, y))
                        0xFF000000.toInt() else 0xFFFFFFFF.toInt()
                    bitmap.setPixel(x, y, color)
                }
            }
            bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
            null
        }
    }

    private fun setupEventListeners() {
        // 返回按钮关闭当前页面
        ivBack.action = { finishWithAnim() }

        // 关闭按钮取消支付并返回应用
        ivClose.action = {
            onPayCancel()
        }

        // 达到二维码有效期，重新下单
        binding.weixinQrCodeExpireView
            .setOnReorderClickListener(object : WeixinQrCodeExpireView.OnReorderClickListener {
                override fun onReorderClick() {
                    LogUtils.info(tag, "weixinQrCodeExpireView onReorderClick")
                    // Reorder only closes this screen; no new order is placed here.
                    finishWithAnim()
                }
            })
    }

    private fun startPolling() {
        pollingJob = coroutineScope.launch {
            // Each pass checks expiry first, then queries, then waits two seconds, so an already
            // expired order sends no query at all.
            while (isActive) {
                // 检查订单是否过期
                if (isOrderExpired()) {
                    switchOrderStatus(OrderStatus.ORDER_EXPIRE)
                    // Cancelling the job from inside itself only marks it cancelled, and break
                    // leaves the loop at once.
                    stopPolling()
                    break
                }
                queryPaymentStatus()
                // 等待2秒钟
                delay(2 * 1000)
            }
        }
    }

    private fun isOrderExpired(): Boolean {
        val timeCurrent =
            System.currentTimeMillis() / 1000 // 获取当前时间戳（秒）
        // The comparison is strict, so with timeExpire 1000 and a current time of 1000 the order
        // is still valid.
        return timeCurrent > timeExpire
    }

    private fun stopPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

    private fun queryPaymentStatus() {
        // The callbacks go through MainScope().launch so that view updates run on the main thread;
        // those scopes are separate from coroutineScope.
        PrivetecStoreManager.queryPayment("weixin_native",
            success = { _ ->
                LogUtils.debug(tag, "queryPayment success curOrderId = ${curOrder?.orderId}")
                MainScope().launch {
                    // A query sent before the first success was handled can return success again,
                    // and this guard stops a second broadcast.
                    if (currentOrderStatus == OrderStatus.ORDER_SUCCESS) return@launch
                    switchOrderStatus(OrderStatus.ORDER_SUCCESS)
                    val orderId = PrivetecStoreManager.curOrder?.orderId ?: ""
                    Bus.purchaseSuccess(PurchaseSuccessMessage(orderId))
                    stopPolling()
                } },
            fail = {
                    code, msg ->
                LogUtils.debug(tag, "curOrderId = ${curOrder?.orderId} " +
                    "queryPayment fail code = $code msg = $msg")
                MainScope().launch {
                    // Only the code "fail" ends the payment; any other failure leaves the state
                    // unchanged, and the next poll asks again.
                    if (code == "fail") {
                        switchOrderStatus(OrderStatus.ORDER_FAIL)
                        // privetec store 的错误都转换为内部错误
                        val storeError = StoreError(
                            curOrder, "privetec_store",
                            code, msg)
                        // The store error is converted to the internal error type before it is
                        // broadcast.
                        Bus.purchaseFail(storeError.convertInternalError())
                        stopPolling()
                    }
                }
            })
    }

    /**
     * 设置支付参数
     */
    private fun setupPaymentArgs() {
        codeUrl = intent.getStringExtra("code_url") ?: ""
        // A missing extra gives 0, which isOrderExpired treats as already expired.
        timeExpire = intent.getLongExtra("time_expire", 0)
        LogUtils.info(tag, "codeUrl = $codeUrl  timeExpire = ${DateUtils.formatDate(timeExpire)}")
    }

    /**
     * 切换订单状态并更新UI
     * @param orderStatus 新的订单状态
     */
    private fun switchOrderStatus(orderStatus: OrderStatus) {
        // Stored before the views change, so callbacks that check the state see the new value.
        currentOrderStatus = orderStatus

        // 隐藏所有二维码相关视图
        hideAllViews()

        // 根据订单状态显示对应视图和更新底部栏按钮
        when (orderStatus) {
            OrderStatus.ORDER_POLLING -> {
                binding.weixinQrCodeView.visibility = View.VISIBLE
                ivBack.visibility = android.view.View.VISIBLE
                // While polling or expired, close cancels the purchase; in the success and fail
                // states close only finishes, because the result was already broadcast.
                ivClose.action = {
                    onPayCancel()
                }
            }

            OrderStatus.ORDER_EXPIRE -> {
                // 二维码过期视图
                binding.weixinQrCodeExpireView.visibility = View.VISIBLE
                ivBack.visibility = android.view.View.VISIBLE
                ivClose.action = {
                    onPayCancel()
                }
            }

            OrderStatus.ORDER_SUCCESS -> {
                binding.weixinQrCodeSuccessView.visibility = View.VISIBLE
                // Back is hidden once the payment outcome is final.
                ivBack.visibility = android.view.View.GONE
                ivClose.action = {
                    finishAll()
                }
            }

            OrderStatus.ORDER_FAIL -> {
                binding.weixinQrCodeFailView.visibility = View.VISIBLE
                ivBack.visibility = android.view.View.GONE
                ivClose.action = {
                    finishAll()
                }
            }

            else -> {}
        }
    }

    private fun hideAllViews() {
        binding.weixinQrCodeView.visibility = android.view.View.GONE
        binding.weixinQrCodeExpireView.visibility = android.view.View.GONE
        binding.weixinQrCodeSuccessView.visibility = android.view.View.GONE
        binding.weixinQrCodeFailView.visibility = android.view.View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清理协程相关资源
        PrivetecStoreLoadingDialogUtil.destroy()
        // Stops the loop before cancelling the scope, so no coroutine launched on coroutineScope
        // outlives the activity.
        stopPolling()
        coroutineScope.cancel()
    }

    private fun onPayCancel() {
        // The cancel is broadcast before the screens are closed.
        Bus.purchaseCancel()
        finishAll()
    }

    /**
     * 订单状态枚举
     * ORDER_POLLING: 轮询状态
     * ORDER_EXPIRE: 过期
     * ORDER_SUCCESS: 成功
     * ORDER_FAIL: 失败
     */
    enum class OrderStatus {
        ORDER_POLLING,
        ORDER_EXPIRE,
        ORDER_SUCCESS,
        ORDER_FAIL
    }


}
