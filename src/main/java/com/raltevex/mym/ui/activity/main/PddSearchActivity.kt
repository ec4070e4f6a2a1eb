/*
 * Implements a keyword search screen for Pinduoduo goods, showing a paged result list backed by
 * the shared GoodsList. A search starts from the search text view or the Enter key, and also from
 * pull-to-refresh and load-more. Each route calls getMymGoods, which posts a PDDGoodsInfoPageApi
 * request through EasyHttp and appends the returned goods to GoodsList. The state mPage and listId
 * is carried between calls so that later pages continue the same result list. When the response
 * carries pddPromUrlInfo, a dialog offers to open an authorization link instead of listing goods.
 * Tapping a row posts the item as a sticky EventBus event and then opens
 * ProductDetail_PddActivity.
 */
package com.raltevex.mym.ui.activity.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.TextPaint
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.AppUtils2
import app.ids.UserSession
import com.blankj.utilcode.util.AppUtils
import com.google.android.material.textfield.TextInputEditText
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.PDDGoodsInfoPageApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.PDDGoosInfoBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.fragment.home.PDDCardWelfareFragment
import com.hjq.http.EasyHttp
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.style.MaterialStyle
import org.greenrobot.eventbus.EventBus
import java.math.BigDecimal

class PddSearchActivity : AppActivity(), OnSmartRefreshLoadMoreListener {
    /**
     * Built in initData over GoodsList, so each change to that list must be followed by
     * notifyDataSetChanged on this adapter.
     */
    private var GoodsAdapter: SuperAdapter? = null
    var Is_pdd = false
    private val searchEdit by lazy { findViewById<TextInputEditText>(R.id.search_edittext) }
    private val searchTv by lazy { findViewById<TextView>(R.id.search_tv) }
    private val backView by lazy { findViewById<ImageView>(R.id.image_back_icon) }
    private val rl_goods by lazy { findViewById<RecyclerView>(R.id.rl_goods) }
    private val refreshLayout by lazy { findViewById<SmartSwipeRefreshLayout>(R.id.refresh_layout) }

    private var SearchList: MutableList<String> = ArrayList()
    /**
     * Shared by the adapter and getMymGoods: a refresh clears it, and each successful response
     * appends to it. setWidget reads it and also writes to it.
     */
    private var GoodsList: MutableList<PDDGoosInfoBean.PDDGoodsPageItemEntity> = ArrayList()
    /**
     * One-based page index that a refresh resets to 1. It advances only after a full page of 10
     * items arrives.
     */
    private var mPage = 1
    var typeId = ""
    var subTypeId = ""
    /**
     * Sent with every request and replaced by the listId from each successful response, so the
     * next load-more asks for the continuation of that list.
     */
    var listId = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_search_pdd
    }

    override fun initView() {
        // Only the back icon is registered here; the search text view is registered in onCreate.
        setOnClickListener(backView)
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view) {
            backView -> {
                finish()
            }

            searchTv -> {
                // The check covers only an empty string, so text made of spaces still starts a
                // search.
                if ("${searchEdit?.text}".isEmpty()) {
                    toast("请输入搜索内容")
                    return
                }
                getMymGoods(true, "${searchEdit?.text}")
            }

            else -> {}
        }
    }

    override fun initData() {
        // 创建RecyclerView的适配器
        GoodsAdapter = object :
            SuperAdapter(application, GoodsList, R.layout.item_search_product_fliggy) {
            // Binds row position from GoodsList. Price, coupon and points values are treated as
            // hundredths and divided by 100 or more before display.
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                holder!!

                // 从holder中获取条目中的控件
                val imgHomeProduct = holder.itemView.findViewById<ImageView>(R.id.img_home_product)
                val rvHomeProductName = holder.itemView.findViewById<TextView>(R.id.rv_home_product_name)
                val tvHomeProductScope = holder.itemView.findViewById<TextView>(R.id.tv_home_product_scope)
                val tvProductPointsCash = holder.itemView.findViewById<TextView>(R.id.tv_product_points_cash)
                val tvYhq = holder.itemView.findViewById<TextView>(R.id.tv_yhq)
                val tvHomeProductPrice = holder.itemView.findViewById<TextView>(R.id.tv_home_product_price)
                val tvOriginalPrice = holder.itemView.findViewById<TextView>(R.id.tv_original_price)
                val tvSelfSupport = holder.itemView.findViewById<TextView>(R.id.tv_self_support)
                val tvJfhq = holder.itemView.findViewById<TextView>(R.id.tv_jfhq)
                val llYhq = holder.itemView.findViewById<LinearLayout>(R.id.ll_yhq)

                try {
                    // 使用Glide加载图片
                    GlideApp.with(this@PddSearchActivity.context).load(GoodsList[position].goodsImageUrl)
                        .placeholder(R.drawable.ico_no_image)
                        .error(R.drawable.ico_no_image)
                        .into(imgHomeProduct!!) // 将加载完成的图片显示到imgHomeProduct控件中

                } catch (e: Exception) {
                    toast("Exception:$e")
                }

                rvHomeProductName?.text = GoodsList[position].goodsName
                tvHomeProductScope?.text = GoodsList[position].salesTip

                // A coupon is hidden when it is missing, blank or has an integer part of 0; for
                // example "0.5" becomes 0.5 and then 0. Writing "0.0" back into the item lets the
                // subtractions below parse couponDiscount safely.
                if (GoodsList[position].couponDiscount.isNullOrEmpty() || GoodsList[position].couponDiscount!!
                        .toDouble().toInt() == 0
                ) {
                    llYhq.visibility = View.GONE
                    tvYhq.visibility = View.GONE
                    GoodsList[position].couponDiscount = "0.0"
                } else {
                    llYhq.visibility = View.VISIBLE
                    tvYhq.visibility = View.VISIBLE
                    tvYhq?.text =
                        "优惠券¥${AppUtils2.trimTrailingZeros(AppUtils2.divide2(GoodsList[position].couponDiscount!!.toDouble(), 100.0, 2).toString())}"
                }

                // Example: minGroupPrice "1990" and couponDiscount "300" give 1690.0, rounded
                // half-up to two decimals, then divide2 by 100 shows 16.9.
                val realPrice =
                    "${GoodsList[position].minGroupPrice!!.toDouble() - GoodsList[position].couponDiscount!!.toDouble()}".toDouble()
                        // 使用 BigDecimal 进行精度控制
                        .let { BigDecimal(it).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).toDouble() }

                tvHomeProductPrice?.text = "¥${AppUtils2.trimTrailingZeros(AppUtils2.divide2(realPrice, 100.0, 2).toString())}"
                tvOriginalPrice?.text =
                    "¥${AppUtils2.trimTrailingZeros(AppUtils2.divide2(GoodsList[position].minGroupPrice!!.toDouble(), 100.0, 2).toString())}"

                // Assigning the flags, rather than OR-ing them in, leaves strike-through as the
                // only paint flag on the original price.
                val flags: TextPaint = tvOriginalPrice?.paint!!
                flags.flags = Paint.STRIKE_THRU_TEXT_FLAG

                tvSelfSupport?.text = "拼多多"
                tvSelfSupport?.setTextColor(resources.getColor(R.color.product_price))
                tvSelfSupport?.background = getDrawable(R.drawable.bg_privilege_type)
                tvProductPointsCash?.visibility = View.GONE

                // Example: 1690 after the coupon times promotionRate "200" times 5 gives
                // 1,690,000, and divide2 by 100000 at scale 0 reduces it to a whole number near
                // 16.9.
                val sum = "${GoodsList[position].minGroupPrice!!.toDouble() - GoodsList[position].couponDiscount!!.toDouble()}".toDouble()
                val jfhq = "${sum * GoodsList[position].promotionRate!!.toDouble() * 5}".toDouble()
                    // 使用 BigDecimal 进行精度控制
                    .let { BigDecimal(it).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).toDouble() }

                tvJfhq?.text = "现金消费可得${AppUtils2.trimTrailingZeros(AppUtils2.divide2(jfhq, 100000.0, 0).toString())}积分"

                // 给itemView设置点击事件
                holder.itemView.setOnClickListener {
                    // The event is posted sticky before the activity starts so that the detail
                    // screen can pick up the item after it is created.
                    EventBus.getDefault().postSticky(GoodsList[position]?.let { PDDCardWelfareFragment.ProductDataEvent(it) })
                    ProductDetail_PddActivity.start(
                        this@PddSearchActivity.context ?: return@setOnClickListener, 1
                    )
                }
            }
        }
        rl_goods?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = GoodsAdapter
        }

        // Hands the RecyclerView to the refresh layout, which then calls onRefreshing and
        // onLoadMore on this activity.
        refreshLayout?.setPrefetchDistance(35)
        rl_goods?.let { refreshLayout?.setOnRefreshLoadMoreListener(it, this) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOnClickListener(searchTv)
        // Only ACTION_DOWN of Enter is handled and consumed by returning true, so one key press
        // gives one search. Other keys return false and fall through to the editor.
        searchEdit!!.setOnKeyListener { _, keyCode, event ->
            var isEditedNull = false
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                // Perform the search
                if ("${searchEdit?.text}".isEmpty()) {
                    isEditedNull = true
                }
                if (isEditedNull) {
                    toast("请输入搜索内容")
                } else {
                    getMymGoods(refresh = true, fuzzy = "${searchEdit?.text}")
                }
                return@setOnKeyListener true
            }
            false
        }
    }

    // 获取拼多多商品列表
    private fun getMymGoods(refresh: Boolean, fuzzy: String) {
        // 如果需要刷新，则显示加载提示，并重置页码，清空商品列表
        if (refresh) {
            // On refresh the list is cleared and the adapter notified before the request, so old
            // results disappear at once. The wait dialog shows only on this path.
            WaitDialog.show("正在加载数据")
            mPage = 1
            GoodsList.clear()
            GoodsAdapter?.notifyDataSetChanged()
        }

        // 发送http请求，获取商品信息列表
        EasyHttp.post(this) // 传入上下文
            .api(PDDGoodsInfoPageApi().apply { // 传入PDDGoodsInfoPageApi()接口
                // The token comes from UserSession and the page size is fixed at 10. This matches
                // the full-page check in onSucceed.
                setToken(UserSession.getToken()) // 设置token
                setPageIndex(mPage) // 设置页码
                setPageSize(10) // 设置每页显示数量
                setListId(this@PddSearchActivity.listId) // 设置Listid
                setKeyWord(fuzzy)
            })
            .request(object : OnHttpListener<HttpData<PDDGoosInfoBean?>?> { // 请求的回调
                @SuppressLint("NotifyDataSetChanged")
                override fun onSucceed(data: HttpData<PDDGoosInfoBean?>?) {
                    // 结束刷新和加载更多
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    // When data.data is null nothing is appended, but both refresh indicators are
                    // still finished and the wait dialog is still dismissed.
                    if (data!!.data != null) {
                        // 无需授权绑定时，将数据添加到商品列表中
                        if (data.data!!.pddPromUrlInfo == null) {
                            // 更新列表数据
                            GoodsList.addAll(data.data?.goodsList!!)

                            // The server's listId replaces the stored one, so the next onLoadMore
                            // continues this result set.
                            listId = data.data?.listId!!
                            // 如果数据量大于等于10条，则页码加1
                            if (data.data!!.goodsList!!.size >= 10) {
                                mPage++
                            } else {
                                refreshLayout?.finishLoadingMoreAll()
                            }
                            GoodsAdapter?.notifyDataSetChanged()
                        } else {
                            // The authorization link is opened with ACTION_VIEW only when the
                            // package checked by AppUtils.isAppInstalled is present. Otherwise the
                            // user is asked to install the app first.
                            MessageDialog.build()
                                .setStyle(MaterialStyle.style())
                                .setMessage("\n为了方便您使用拼多多产品, 现在需要您授权绑定拼多多")
                                .setOkButton("确定") { _, _ ->
                                    if (AppUtils.isAppInstalled("com.xunmeng.pinduoduo")) {
                                        // 打开拼多多授权链接
                                        val uri =
                                            Uri.parse(data.data!!.pddPromUrlInfo!!.url)
                                        val intent = Intent(Intent.ACTION_VIEW, uri)
                                        startActivity(intent)
                                    } else {
                                        toast("请先安装拼多多APP")
                                    }
                                    false
                                }.setCancelButton("取消") { _, _ ->
                                    false
                                }.show()
                        }
                    }
                    // Called on every success path, including load-more, where no wait dialog was
                    // shown.
                    WaitDialog.dismiss()
                }

                // A failure only ends the indicators and shows the message. mPage and GoodsList
                // stay as they were, so a later load-more retries the same page.
                override fun onFail(e: Exception?) {
                    // 在请求失败时，隐藏加载提示，并显示错误提示
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    WaitDialog.dismiss()
                    toast(e?.message)
                }
            })
    }


    override fun onRefreshing() {
        // Both refresh and load-more reuse the current text of the search field as the keyword,
        // not the keyword of the last search.
        getMymGoods(true, searchEdit!!.text.toString())
    }

    override fun onLoadMore() {
        getMymGoods(false, searchEdit!!.text.toString())
    }

    companion object {
        /**
         * Starts the screen with a plain Intent that carries no extras, so the screen depends on
         * no incoming arguments.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PddSearchActivity::class.java))
        }
    }

}
