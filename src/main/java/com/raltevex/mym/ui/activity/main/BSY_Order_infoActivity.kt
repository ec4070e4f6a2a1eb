/*
 * Shows one order's details. start packs nine values into Intent extras, and initView reads them
 * back under the same keys. From them it draws a QR code of the order number and fills in a status
 * label, the amount, the points or deduction rows, the payment method and the time. The key
 * strings in the companion and in initView must match exactly, or each read falls back to its
 * default.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util2.AppUtils2
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity

class BSY_Order_infoActivity : AppActivity() {

    /**
     * Each view is looked up lazily on first access, so these properties are only valid once the
     * layout from getLayoutId has been inflated.
     */
    private val iv_image: ImageView? by lazy { findViewById(R.id.iv_image) }
    private val tv_type: TextView? by lazy { findViewById(R.id.tv_type) }
    private val tv_order_number: TextView? by lazy { findViewById(R.id.tv_order_number) }
    private val tv_money: TextView? by lazy { findViewById(R.id.tv_money) }
    private val ll_point: LinearLayout? by lazy { findViewById(R.id.ll_point) }
    private val tv_get_point: TextView? by lazy { findViewById(R.id.tv_get_point) }
    private val ll_dk: LinearLayout? by lazy { findViewById(R.id.ll_dk) }
    private val tv_point_dk: TextView? by lazy { findViewById(R.id.tv_point_dk) }
    private val tv_get_type: TextView? by lazy { findViewById(R.id.tv_get_type) }
    private val ll_pay: LinearLayout? by lazy { findViewById(R.id.ll_pay) }
    private val tv_pay_type: TextView? by lazy { findViewById(R.id.tv_pay_type) }
    private val tv_time: TextView? by lazy { findViewById(R.id.tv_time) }
    override fun getLayoutId(): Int {
        return R.layout.activity_bsy_order_info
    }

    override fun initView() {
        //生成二维码
        val qrCodeText = getIntent().getStringExtra("order_number") //自定义一个二维码上的字符
        // The same value is passed as both width and height to the encoder, giving a square
        // matrix.
        val size = 350 //定义他的大小

        try {
            val qrCodeWriter = MultiFormatWriter() //调用zxing包中的MultiFormatWriter方法
            val bitMatrix: BitMatrix = qrCodeWriter.encode(
                qrCodeText,
                BarcodeFormat.QR_CODE, size, size
            ) //定义图片格式为二维码，大小为size*size
            val qrCodeBitmap: Bitmap = BarcodeEncoder().createBitmap(bitMatrix) //bitMatrix转换成bitmap类型
            this.iv_image!!.setImageBitmap(qrCodeBitmap) //显示qrCodeBitmap

            val imm = getSystemService(
                INPUT_METHOD_SERVICE
            ) as InputMethodManager //获取输入法管理器（未使用）
        } catch (e: WriterException) {
            // Only a WriterException is caught here; on that failure the image stays empty and the
            // rest of the screen is still filled in below.
            e.printStackTrace()
        }

        // A missing extra reads as 0; codes not listed here, such as 3, leave tv_type with
        // whatever text the layout gave it.
        when (getIntent().getIntExtra("OrderType", 0)) {
            0 -> {
                tv_type!!.text = "已删除"
            }
            1 -> {
                tv_type!!.text = "待支付"
            }
            2 -> {
                tv_type!!.text = "已付款"
            }
            6 -> {
                tv_type!!.text = "已完成"
            }
            9 -> {
                tv_type!!.text = "已退款"
            }
            11 -> {
                tv_type!!.text = "已取餐"
            }
        }

        tv_order_number!!.setText(AppUtils2.trimTrailingZeros(getIntent().getStringExtra("order_number")))
        tv_money!!.text = "¥" + AppUtils2.trimTrailingZeros(getIntent().getStringExtra("PayMoney"))

        // GetType picks which rows appear. 2, also the default when the extra is absent, shows the
        // points-earned and payment rows and hides the deduction row. 1 does the reverse. Any
        // other value, such as 3, leaves visibility and labels as inflated.
        if (getIntent().getIntExtra("GetType",2) == 2){
            tv_get_type!!.text = "现金"
            ll_point!!.visibility = View.VISIBLE
            ll_pay!!.visibility = View.VISIBLE
            ll_dk!!.visibility = View.GONE
            tv_get_point!!.text = AppUtils2.trimTrailingZeros(getIntent().getStringExtra("GetPonit")) + "积分"
        }else if (getIntent().getIntExtra("GetType",2) == 1){
            tv_get_type!!.text = "积分"
            ll_point!!.visibility = View.GONE
            ll_pay!!.visibility = View.GONE
            ll_dk!!.visibility = View.VISIBLE
            // Unlike the other amounts, totalIntegral is shown without passing through
            // trimTrailingZeros.
            tv_point_dk!!.text = getIntent().getStringExtra("totalIntegral") + "积分"
        }

        // PayType defaults to 0, so an absent extra shows the first payment label; values other
        // than 0 or 1 leave tv_pay_type unchanged.
        if (getIntent().getIntExtra("PayType",0) == 0){
            tv_pay_type!!.text = "支付宝"
        }else if (getIntent().getIntExtra("PayType",0) == 1){
            tv_pay_type!!.text = "微信"
        }

        // Time is shown exactly as passed in, with no formatting.
        tv_time!!.text = getIntent().getStringExtra("Time")
    }

    override fun initData() {
    }

    companion object {

        /**
         * Packs the arguments into extras under the keys initView reads. orderType, getType and
         * payType must use the same integer codes that the branches in initView test.
         */
        fun start(
            context: Context,
            orderType: Int,
            order_number: String,
            PayMoney: String,
            GetPonit: String,
            totalIntegral: String,
            getType: Int,
            payType: Int,
            Time: String
        ) {
            context.startActivity(Intent(context, BSY_Order_infoActivity::class.java).apply {
                putExtra("OrderType", orderType)
                putExtra("order_number", order_number)
                putExtra("PayMoney", PayMoney)
                putExtra("GetPonit", GetPonit)
                putExtra("totalIntegral", totalIntegral)
                putExtra("GetType", getType)
                putExtra("PayType", payType)
                putExtra("Time", Time)
            })
        }
    }
}
