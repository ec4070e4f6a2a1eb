/*
 * Shows one goods item, loaded by the id in the start intent, and lets a logged-in user buy it
 * after entering a six-digit payment password. getGoodsDetail picks the logged-in or anonymous
 * detail request by whether a session token exists, runs it on the IO dispatcher and passes the
 * bean to setData on the main thread. The exchange button opens a quantity dialog, and its confirm
 * stores num and recharge and then reveals the password panel. Typing the sixth digit calls
 * Checking, whose success runs buyXGGoods with those stored values. A login UpdateEvent received
 * through EventBus reloads the detail.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import app.util2.AppUtils2
import app.ids.UserSession
import com.blankj.utilcode.util.KeyboardUtils
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.BuyXGGoodsApi
import com.raltevex.mym.http.api.PrivilegeGoodsDetailApi
import com.raltevex.mym.http.api.PrivilegeGoodsDetail_noLoginApi
import com.raltevex.mym.http.api.isOkPaymentPasswordApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.OrderListBean
import com.raltevex.mym.http.model.bean.PrivilegeDetailBean
import com.raltevex.mym.http.model.bean.XBAttachInfoEntity
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.mine.SetPayPasswordActivity
import com.raltevex.mym.ui.dialog.PrivilegeDetailDialog
import com.raltevex.mym.ui.fragment.mine.MineFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Timer
import com.kongzue.dialogx.style.MaterialStyle
import com.kongzue.dialogx.dialogs.MessageDialog

class PrivilegeDetailActivity : AppActivity() {

    /**
     * Each view is looked up lazily and is nullable because findViewById returns null when the id
     * is not in the layout; the later !! uses throw in that case.
     */
    private val goodsTitleView: TextView? by lazy { findViewById<TextView>(R.id.tv_privilege_goods_title) }
    private val goodsSubTitleView: TextView? by lazy { findViewById<TextView>(R.id.tv_product_sub_title) }
    private val goodsIntegralView: TextView? by lazy { findViewById<TextView>(R.id.tv_product_pay_points) }
    private val goodsPriceView: TextView? by lazy { findViewById<TextView>(R.id.tv_goods_pay_price) }
    private val goodsImageView: ImageView? by lazy { findViewById<ImageView>(R.id.img_goods) }
    private val goodsTypeView: TextView? by lazy { findViewById<TextView>(R.id.tv_goods_type) }
    private val goodsWebImageView: WebView? by lazy { findViewById<WebView>(R.id.tv_product_images) }
    private val goodsExchangeView: TextView? by lazy { findViewById<TextView>(R.id.tv_goods_exchange) }
    private val tvProductId: TextView? by lazy { findViewById<TextView>(R.id.tv_product_id) }
    private val tvGoodsStock: TextView? by lazy { findViewById<TextView>(R.id.tv_goods_stock) }

    /**
     * et_view is public because ShowKeyboardTask reads it to show the keyboard for this field.
     */
    val et_view: EditText? by lazy { findViewById<EditText>(R.id.content) }
    private val rlPayPassword: RelativeLayout? by lazy { findViewById<RelativeLayout>(R.id.rl_pay_password) }
    private val tvClose: TextView? by lazy { findViewById<TextView>(R.id.tv_close) }

    /**
     * tv1 to tv6 are the six password cells, and each one shows a dot for each character typed
     * into et_view.
     */
    private val tv1: TextView? by lazy { findViewById<TextView>(R.id.tv1) }
    private val tv2: TextView? by lazy { findViewById<TextView>(R.id.tv2) }
    private val tv3: TextView? by lazy { findViewById<TextView>(R.id.tv3) }
    private val tv4: TextView? by lazy { findViewById<TextView>(R.id.tv4) }
    private val tv5: TextView? by lazy { findViewById<TextView>(R.id.tv5) }
    private val tv6: TextView? by lazy { findViewById<TextView>(R.id.tv6) }

    private var attachList: MutableList<XBAttachInfoEntity> = arrayListOf()
    /**
     * buyXGGoods rebuilds this list before each purchase, so it holds only the current recharge
     * value.
     */
    private var attachListUp = mutableListOf<String>()
    /**
     * num and recharge are set by the quantity dialog's confirm and read later by buyXGGoods,
     * after the password check passes; they keep their last values between attempts.
     */
    var num = ""
    var recharge = ""

    companion object {

        const val INTENT_GOODS_ID_KEY = "goodsId"

        /**
         * The id passed here is read back from the intent by both getGoodsDetail and buyXGGoods.
         */
        fun start(context: Context, id: String) {
            context.startActivity(
                Intent(Intent(context, PrivilegeDetailActivity::class.java)).apply {
                    putExtra(INTENT_GOODS_ID_KEY, id)
                }
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_privilege_detail

    override fun initView() {
        // This registration lets onEventArea receive login updates; the guard avoids registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Clicks on all these views go to onClick below.
        setOnClickListener(
            rlPayPassword,
            tvClose,
            tv1,
            tv2,
            tv3,
            tv4,
            tv5,
            tv6
        )

        if (et_view != null) {
            et_view!!.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                    Log.e(
                        "TextInputEditText",
                        "beforeTextChanged 修改前：${charSequence.length}"
                    )
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    Log.e(
                        "TextInputEditText",
                        "onTextChanged 修改中：${charSequence.length}"
                    )
                }

                override fun afterTextChanged(editable: Editable) {
                    Log.e(
                        "TextInputEditText",
                        "afterTextChanged 修改后：${editable.length}"
                    )
                    // Each length from 0 to 6 fills that many leading cells with a dot and blanks
                    // the rest, so "123" gives dots in tv1 to tv3 and empty tv4 to tv6. A length
                    // above 6 matches no branch, which leaves the cells unchanged and does not
                    // call Checking.
                    if (editable.toString().length == 0) {
                        tv1!!.text = ""
                        tv2!!.text = ""
                        tv3!!.text = ""
                        tv4!!.text = ""
                        tv5!!.text = ""
                        tv6!!.text = ""
                    } else if (editable.toString().length == 1) {
                        tv1!!.text = "●"
                        tv2!!.text = ""
                        tv3!!.text = ""
                        tv4!!.text = ""
                        tv5!!.text = ""
                        tv6!!.text = ""
                    } else if (editable.toString().length == 2) {
                        tv1!!.text = "●"
                        tv2!!.text = "●"
                        tv3!!.text = ""
                        tv4!!.text = ""
                        tv5!!.text = ""
                        tv6!!.text = ""
                    } else if (editable.toString().length == 3) {
                        tv1!!.text = "●"
                        tv2!!.text = "●"
                        tv3!!.text = "●"
                        tv4!!.text = ""
                        tv5!!.text = ""
                        tv6!!.text = ""
                    } else if (editable.toString().length == 4) {
                        tv1!!.text = "●"
                        tv2!!.text = "●"
                        tv3!!.text = "●"
                        tv4!!.text = "●"
                        tv5!!.text = ""
                        tv6!!.text = ""
                    } else if (editable.toString().length == 5) {
                        tv1!!.text = "●"
                        tv2!!.text = "●"
                        tv3!!.text = "●"
                        tv4!!.text = "●"
                        tv5!!.text = "●"
                        tv6!!.text = ""
                    } else if (editable.toString().length == 6) {
                        tv1!!.text = "●"
                        tv2!!.text = "●"
                        tv3!!.text = "●"
                        tv4!!.text = "●"
                        tv5!!.text = "●"
                        tv6!!.text = "●"
                        // Checking runs on every edit that brings the text to exactly six
                        // characters. Its ViewClean then sets the text to empty, which runs this
                        // watcher again with length 0.
                        Checking()
                    }
                }
            })
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        getGoodsDetail()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun getGoodsDetail() {
        // A missing extra gives null here, which toString() below turns into the text "null".
        val id = intent.getStringExtra(INTENT_GOODS_ID_KEY)
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val token = UserSession.getToken()
                // A null or empty token selects the anonymous detail request. Both branches pass
                // their result to the same setData.
                if (token.isNullOrEmpty()) {
                    val result = EasyHttp.post(this@PrivilegeDetailActivity).api(
                        PrivilegeGoodsDetail_noLoginApi().apply {
                            this.token = UserSession.getToken()
                            withGoodsId(id.toString())
                        })
                        .execute(NoLoginDetailResponse())
                    // The view updates in setData have to run on the main thread.
                    withContext(Dispatchers.Main) {
                        result.data?.let { setData(it) }
                    }
                } else {
                    val result = EasyHttp.post(this@PrivilegeDetailActivity).api(
                        PrivilegeGoodsDetailApi().apply {
                            this.token = UserSession.getToken()
                            withGoodsId(id.toString())
                        })
                        .execute(DetailResponse())
                    withContext(Dispatchers.Main) {
                        result.data?.let { setData(it) }
                    }
                }
            } catch (e: Exception) {
                toast(e.message)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun setData(bean: PrivilegeDetailBean) {
        // The !! on goodsImageView throws if the image view is absent from the layout.
        GlideApp.with(this@PrivilegeDetailActivity)
            .load(bean.imgurl)
            .placeholder(R.drawable.ico_no_image2)
            .error(R.drawable.ico_no_image2)
            .into(goodsImageView!!)
        goodsTitleView?.text = bean.goodsname
        tvProductId?.text = "商品编号：" + bean.id
        tvGoodsStock?.text = "库存：" + bean.stock
        goodsIntegralView?.text = AppUtils2.trimTrailingZeros(bean.goodsIntegral.toString())
        goodsPriceView?.text = "¥${AppUtils2.trimTrailingZeros(bean.goodsprice.toString())}"
        // This assignment replaces the paint's whole flag set with strike-through alone.
        goodsPriceView?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // Type 0 sets the text, color and background, and type 1 sets only the text. Any other
        // value leaves the view as the layout defines it.
        when (bean.goodstype) {
            0 -> {
                goodsTypeView?.text = "自动发货"
                goodsTypeView?.setTextColor(getColor(R.color.product_price))
                goodsTypeView?.setBackground(getDrawable(R.drawable.bg_privilege_type))
            }

            1 -> {
                goodsTypeView?.text = "手动发货"
            }
        }
        goodsWebImageView!!.settings.javaScriptEnabled = true // 设置启用javascript
        goodsWebImageView!!.settings.useWideViewPort = true
        goodsWebImageView!!.settings.loadWithOverviewMode = true
        // With a WebViewClient set, links open inside this WebView and are not handed to an
        // outside browser.
        goodsWebImageView!!.webViewClient = WebViewClient()  // 跳转到当前页面打开
        goodsWebImageView!!.settings.defaultFontSize = 30 //设置默认字体大小
        // bean.details is rendered as an HTML string; a null value becomes the text "null".
        goodsWebImageView?.loadData(
            bean.details.toString(),
            "text/html",
            "utf-8"
        )
        if (bean.attach != null) {
            attachList = bean.attach as MutableList<XBAttachInfoEntity>
        }
        // The listener is set again on each setData call, so it always holds the latest bean.
        goodsExchangeView?.setOnClickListener {
            val token = UserSession.getToken()
            // Without a token, the login screen opens with the stored account and password. A
            // successful login posts the UpdateEvent that onEventArea uses to reload.
            if (token.isNullOrEmpty()) {
                //还没登录？前往登录
                LoginActivity.start(
                    this,
                    UserSession.getAccount(),
                    UserSession.getPassword()
                )
            } else {
                show(bean)
            }
        }
    }

    /**
     * Opens the purchase dialog for this bean. Its confirm callback receives the chosen quantity
     * as item, along with the recharge text.
     */
    private fun show(bean: PrivilegeDetailBean) {
        PrivilegeDetailDialog.Builder(this@PrivilegeDetailActivity)
            .bindBean(bean)
            .setListener(object : PrivilegeDetailDialog.OnListener<String> {
                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }

                override fun onConfirm(dialog: BaseDialog?, item: String, recharge: String) {
                    num = item
                    this@PrivilegeDetailActivity.recharge = recharge
                    dialog?.dismiss()
                    // Cached user info with a non-null setPaymentPassword is required here,
                    // because otherwise the !! throws.
                    val bean = UserSession.getUserInfo()
                    //判断用户有没有设置支付密码
                    if (!bean?.setPaymentPassword!!) {
                        MessageDialog.build().
                        setStyle(MaterialStyle.style()).
                        setMessage(
                            "\n您还没设置支付密码, 为了您的账户安全, 请先设置支付密码!"
                        )
                            .setOkButton("确定" as CharSequence?, fun(
                                messageDialog: MessageDialog,
                                v: View
                            ): Boolean {
                                SetPayPasswordActivity.start(this@PrivilegeDetailActivity)
                                return false
                            }
                            ).setCancelButton("取消" as CharSequence?, fun(
                                messageDialog: MessageDialog,
                                v: View
                            ): Boolean {
                                return false
                            }
                            ).show()
                    } else {
                        // Old input is cleared before the panel appears. The field takes focus
                        // now, and the keyboard is shown 400 ms later by ShowKeyboardTask on the
                        // Timer's own thread.
                        ViewClean()
                        rlPayPassword!!.visibility = View.VISIBLE
                        //弹出键盘事件阻塞400毫秒
                        et_view!!.requestFocus()
                        Timer().schedule(
                            ShowKeyboardTask(this@PrivilegeDetailActivity),
                            400
                        );
                    }
                }
            }).show()
    }

    /**
     * Sends the typed password with the session token. On success the panel closes and buyXGGoods
     * runs. On failure the input is cleared but the panel stays visible, so the user can type six
     * digits again.
     */
    fun Checking() {
        WaitDialog.show("正在验证")
        EasyHttp.post(this).api(isOkPaymentPasswordApi().apply {
            // The password is read here, before ViewClean empties the field.
            paymentPassword = et_view!!.text.toString()
            token = UserSession.getToken()
        }).request(object : OnHttpListener<HttpData<Void>> {
            override fun onSucceed(data: HttpData<Void>?) {
                WaitDialog.dismiss()
                ViewClean()
                rlPayPassword!!.visibility = View.GONE
                et_view!!.requestFocus()
                KeyboardUtils.hideSoftInput(this@PrivilegeDetailActivity)
                buyXGGoods()
            }

            override fun onFail(e: Exception?) {
                WaitDialog.dismiss()
                ViewClean()
                et_view!!.requestFocus()
                toast(e?.message)
            }
        })
    }

    private fun buyXGGoods() {
        // The goods id comes from the start intent again, and the quantity comes from num as set
        // by the dialog.
        val goodsId = intent.getStringExtra(INTENT_GOODS_ID_KEY)
        attachListUp.clear()
        attachListUp.add(recharge)
        EasyHttp.post(this).api(BuyXGGoodsApi().apply {
            this.goodsId = goodsId
            this.token = UserSession.getToken()
            this.goodsNum = num
            this.attachList = attachListUp
        })
            .request(object : HttpCallback<HttpData<OrderListBean.RecordsDTO>>(this) {
                override fun onSucceed(data: HttpData<OrderListBean.RecordsDTO>?) {
                    super.onSucceed(data)
                    toast(data?.message)
                    // The mine-page refresh event is posted on every success, even when data is
                    // null.
                    EventBus.getDefault().post(MineFragment.UpdateMinEvent(true))
                    if (data?.data != null) {
                        // Only non-null order data is posted. It is posted as a sticky event, so
                        // PrivilegeOrderDetailActivity can still receive it after it starts.
                        EventBus.getDefault().postSticky(
                            data?.data?.let {
                                PrivilegeOrderDetailEvent(
                                    it
                                )
                            }
                        )
                        PrivilegeOrderDetailActivity.start(this@PrivilegeDetailActivity)
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    /**
     * Setting the text to empty also runs the watcher with length 0. Both paths blank the cells.
     */
    fun ViewClean() {
        et_view!!.setText("")
        tv1!!.text = ""
        tv2!!.text = ""
        tv3!!.text = ""
        tv4!!.text = ""
        tv5!!.text = ""
        tv6!!.text = ""
    }

    @SingleClick
    override fun onClick(view: View) {
        when {
            // Tapping any cell moves focus to the password field and shows the keyboard for it.
            view === tv1 || view === tv2 || view === tv3 || view === tv4 || view === tv5 || view === tv6 -> {
                et_view!!.requestFocus()
                KeyboardUtils.showSoftInput(this@PrivilegeDetailActivity)
            }

            view === rlPayPassword -> {
                // 点击支付密码面板本身不做处理
            }

            // Closing the panel discards the entry and hides the keyboard without checking the
            // password.
            view === tvClose -> {
                ViewClean()
                rlPayPassword!!.visibility = View.GONE
                et_view!!.requestFocus()
                KeyboardUtils.hideSoftInput(this@PrivilegeDetailActivity)
            }
        }
    }


    /**
     * Unregistering ensures EventBus no longer holds this activity or delivers events to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        et_view!!.requestFocus()
        KeyboardUtils.hideSoftInput(this@PrivilegeDetailActivity)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * When a login reports Updata as true, the detail is fetched again; because a token now
     * exists, the logged-in request is used.
     */
    @Subscribe
    @RequiresApi(Build.VERSION_CODES.M)
    fun onEventArea(event: LoginActivity.UpdateEvent) {
        if (event.Updata) {
            getGoodsDetail()
        }
    }

    /**
     * 发送订单跳转事件
     */
    data class PrivilegeOrderDetailEvent(val data: OrderListBean.RecordsDTO)
}
