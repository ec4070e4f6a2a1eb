/*
 * Shows one merchant order's details using only values passed in through Intent extras. start
 * packs twelve arguments under string keys, and initView reads them back under the same keys, so
 * any renamed key must change in both places. initView draws the order number as a QR code and
 * turns the status, settlement and payment codes into labels. It also shows or hides rows
 * depending on whether the order was settled in cash or points.
 */
package com.raltevex.mym.ui.activity.main.shop

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity

import com.raltevex.mym.other.trimTrailingZeros

class Merchant_Order_infoActivity : AppActivity() {

    companion object {

        /**
         * Key spellings such as "GetPonit" and "OrderType" are case sensitive and must match the
         * reads in initView exactly, or those reads fall back to null or to their default numbers.
         */
        fun start(
            context: Context, orderType: Int, order_number: String, PayMoney: String, GetPonit: String, totalIntegral: String,
            getType: Int, payType: Int, Time: String, image: String, name: String, address: String
        ) {
            val intent = Intent(context, Merchant_Order_infoActivity::class.java)
            intent.putExtra("OrderType", orderType)
            intent.putExtra("order_number", order_number)
            intent.putExtra("PayMoney", PayMoney)
            intent.putExtra("GetPonit", GetPonit)
            intent.putExtra("totalIntegral", totalIntegral)
            intent.putExtra("GetType", getType)
            intent.putExtra("PayType", payType)
            intent.putExtra("image", image)
            intent.putExtra("name", name)
            intent.putExtra("address", address)
            intent.putExtra("Time", Time)
            context.startActivity(intent)
        }
    }

    /**
     * Each view is looked up on first access, so none of these may be touched before the layout
     * from getLayoutId is in place.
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
        return R.layout.activity_merchant_order_info
    }

    override fun initView() {

        val order_number = intent.getStringExtra("order_number")
        val multiFormatWriter = MultiFormatWriter()
        try {
            val matrix = multiFormatWriter.encode(order_number, BarcodeFormat.QR_CODE, 350, 350)
            val encoder = BarcodeEncoder()
            val bitmap: Bitmap = encoder.createBitmap(matrix)
            iv_image!!.setImageBitmap(bitmap)
            val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        } catch (e: WriterException) {
            e.printStackTrace()
        }

        // A missing extra defaults to 0 and so shows the first label. A code outside 0, 1, 2, 6,
        // 9, 10 and 11, such as 5, leaves tv_type with whatever text the layout gave it.
        when (intent.getIntExtra("OrderType", 0)) {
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
            10 -> {
                tv_type!!.text = "已取消"
            }
            11 -> {
                tv_type!!.text = "已核销"
            }
        }
        tv_order_number!!.text = intent.getStringExtra("order_number").trimTrailingZeros()
        tv_money!!.text = "¥" + intent.getStringExtra("PayMoney").trimTrailingZeros()
        // ico_no_image shows while the picture loads and stays if loading fails.
        Glide.with(this).load(intent.getStringExtra("image")).placeholder(R.drawable.ico_no_image).error(R.drawable.ico_no_image).centerCrop().into(findViewById<ImageView>(R.id.iv_image_shop))
        findViewById<TextView>(R.id.tv_name).text = intent.getStringExtra("name")
        findViewById<TextView>(R.id.tv_address).text = intent.getStringExtra("address")
        // A missing GetType defaults to 2 and is treated as cash. Cash shows the earned-points and
        // payment rows and hides the deduction row, while 1 does the reverse. Any other value
        // changes none of them.
        if (intent.getIntExtra("GetType", 2) == 2) {//现金支付
            tv_get_type!!.text = "现金"
            ll_point!!.visibility = View.VISIBLE
            ll_pay!!.visibility = View.VISIBLE
            ll_dk!!.visibility = View.GONE
            tv_get_point!!.text = "${intent.getStringExtra("GetPonit").trimTrailingZeros()}积分"
        } else if (intent.getIntExtra("GetType", 2) == 1) {//积分支付
            tv_get_type!!.text = "积分"
            ll_point!!.visibility = View.GONE
            ll_pay!!.visibility = View.GONE
            ll_dk!!.visibility = View.VISIBLE
            tv_point_dk!!.text = "${intent.getStringExtra("totalIntegral")}积分"
        }
        // A missing PayType defaults to 0. Values other than 0 and 1 leave tv_pay_type unchanged.
        if (intent.getIntExtra("PayType", 0) == 0) {
            tv_pay_type!!.text = "支付宝"
        } else if (intent.getIntExtra("PayType", 0) == 1) {
            tv_pay_type!!.text = "微信"
        }
        tv_time!!.text = intent.getStringExtra("Time")


    }

    /**
     * Nothing is fetched here, because initView already fills every field from the Intent.
     */
    override fun initData() {

    }
}
