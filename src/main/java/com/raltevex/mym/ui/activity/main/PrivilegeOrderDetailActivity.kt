/*
 * Shows one privilege order's details: its status, line items, card entries and totals. The order
 * arrives only through the sticky EventBus event handled by GetDataEvent, which fills mOrderData
 * once initView registers the activity. initData then reads that field, so the delivery must come
 * first. initData builds two SuperAdapter lists over mOrderList and List_Cards and sets the status
 * views from orderStatus. It then refills both lists in place, notifies the adapters and writes
 * the totals, number, time and remark. Item rows open the product page, and card rows either open
 * a link found in the entry or copy the entry to the clipboard.
 */
package com.raltevex.mym.ui.activity.main

import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.AppUtils2
import com.google.gson.Gson
import com.hjq.bar.TitleBar
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.bean.OrderListBean
import com.raltevex.mym.other.LinearSpaceDecoration
import com.raltevex.mym.ui.activity.mall.ProductDetailActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal

/**
 * @PackageName: com.raltevex.mym.ui.activity.main
 */
class PrivilegeOrderDetailActivity : AppActivity() {
    /**
     * Shows the order's line items; setWidget reads mOrderList by index, so the list is refilled
     * in place and the adapter notified rather than the list being replaced.
     */
    private var Adapter: SuperAdapter? = null
    /**
     * Shows card entries from List_Cards, which initData fills from the order's cardsInfo JSON.
     */
    private var AdapterCards: SuperAdapter? = null
    private var mOrderList: MutableList<OrderListBean.RecordsDTO.ShoppingCartDetailsListDTO> =
        ArrayList()

    /**
     * Set only by GetDataEvent; reading it in initData before that event has arrived throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOrderData: OrderListBean.RecordsDTO
    private var List_Cards: MutableList<String> = ArrayList()

    companion object {
        // Starts the activity with no extras, so the order has to come through a sticky
        // PrivilegeOrderDetailEvent, not through the intent.
        fun start(context: Context) {
            context.startActivity(Intent(context, PrivilegeOrderDetailActivity::class.java))
        }
    }

    /**
     * Views are looked up on first access and are nullable, so if an id is missing from the
     * layout, the ?. calls on that view below simply do nothing.
     */
    private val Title_bar: TitleBar? by lazy { findViewById(R.id.title_bar) }

    private val rvOrderChildList: RecyclerView? by lazy { findViewById(R.id.rv_order_item) }

    private val rl_cards: RecyclerView? by lazy { findViewById(R.id.rl_cards) }

    private val Older_state: TextView? by lazy { findViewById(R.id.tv_older_state) }

    private val Pay_state: TextView? by lazy { findViewById(R.id.tv_pay_state) }

    private val Pay_end_time: TextView? by lazy { findViewById(R.id.tv_pay_end_time) }
    private val Pay_time_show: TextView? by lazy { findViewById(R.id.tv_pay_time_show) }
    private val Order_points: TextView? by lazy { findViewById(R.id.tv_order_points) }
    private val Order_number: TextView? by lazy { findViewById(R.id.tv_order_number) }
    private val Create_order_time: TextView? by lazy { findViewById(R.id.tv_create_order_time) }
    private val Order_remarks: TextView? by lazy { findViewById(R.id.tv_order_remarks) }
    private val Received: ConstraintLayout? by lazy { findViewById(R.id.cl_received) }
    private val Goods_received: TextView? by lazy { findViewById(R.id.goods_received) }
    private val Noreceived: ConstraintLayout? by lazy { findViewById(R.id.cl_Noreceived) }
    private val Confirm_receipt: TextView? by lazy { findViewById(R.id.tv_confirm_receipt) }


    /**
     * Sticky, so an event posted before this activity registered is still delivered when initView
     * registers; any later event overwrites mOrderData.
     */
    @Subscribe(sticky = true)
    fun GetDataEvent(event: PrivilegeDetailActivity.PrivilegeOrderDetailEvent) {
        mOrderData = event.data
    }

    override fun getLayoutId(): Int = R.layout.activity_privilege_order_detail


    override fun initData() {
        // Binds one line item per row, looking up the row's views again on each bind.
        Adapter = object : SuperAdapter(getApplication(), mOrderList, R.layout.order_list_item2) {
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                holder!!
                val mData = mOrderList[position]
                val tvOrderGoodsTitle = holder.itemView.findViewById<TextView>(R.id.tv_order_goods_title)
                val tvProductType = holder.itemView.findViewById<TextView>(R.id.tv_product_type)
                val tvPayPoints = holder.itemView.findViewById<TextView>(R.id.tv_order_pay_points)
                val tvgoodsNum = holder.itemView.findViewById<TextView>(R.id.tv_order_goods_num)
                val imgView = holder.itemView.findViewById<ImageView>(R.id.img_product_order)
                tvOrderGoodsTitle?.text = mData.goodsName.toString()
                tvProductType?.text = mData.selectGoodsSizeName
                tvgoodsNum?.text = "x" + mData.goodsNum.toString()
                // 支付方式：0现金并用积分，1积分，2现金
                (when (mData.buyType) {
                    0  -> {
                        tvPayPoints?.text = "${AppUtils2.trimTrailingZeros(lineTotal(mData.payIntegral!!, mData.goodsNum!!))}积分/¥${AppUtils2.trimTrailingZeros(lineTotal(mData.payPrice!!, mData.goodsNum!!))}"

                    }
                    1  -> {
                        tvPayPoints?.text="${AppUtils2.trimTrailingZeros(lineTotal(mData.payIntegral!!, mData.goodsNum!!))}积分"
                    }
                    2  -> {
                        tvPayPoints?.text="现金"
                        tvPayPoints?.text="¥${AppUtils2.trimTrailingZeros(lineTotal(mData.payPrice!!, mData.goodsNum!!))}"
                    }
                    else -> null
                })

                GlideApp.with(context)
                    .load(mData.coverImg)
                    .placeholder(R.drawable.ico_no_image)
                    .error(R.drawable.ico_no_image)
                    .into(imgView!!)

                //点击跳转
                holder.itemView.setOnClickListener {
                    // Uses the position captured when this row was bound; a null goodsInfo or gid
                    // makes the !! throw on click.
                    ProductDetailActivity.start(this@PrivilegeOrderDetailActivity, mOrderList[position].goodsInfo?.gid!!,"")

                }

            }

        }

        val linearLayoutManager= LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvOrderChildList?.layoutManager = linearLayoutManager
        rvOrderChildList?.adapter = Adapter
        rvOrderChildList?.addItemDecoration(
            LinearSpaceDecoration(resources.getDimension(R.dimen.dp_6).toInt())
        )

        //卡密适配器
        AdapterCards=object :SuperAdapter(getApplication(), List_Cards, R.layout.item_cards) {
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                holder!!
                val tvCards = holder.itemView.findViewById<TextView>(R.id.tv_card)
                val tvOpen = holder.itemView.findViewById<TextView>(R.id.tv_open)
                // Both the button label and the click action use the same case-sensitive search
                // for http anywhere in the entry, so they always agree.
                tvCards?.text = List_Cards[position].toString()
                //判断每条数据是否包含http，包含则按钮为“打开”，否则为“复制”
                if (List_Cards[position].indexOf("http")!=-1){
                    tvOpen.text="打开"
                }else{
                    tvOpen.text="复制"
                }
                //点击
                holder.itemView.setOnClickListener {
                    if (List_Cards[position].indexOf("http")!=-1){
                        //如果包含http打开浏览器访问
                        // 实例化意图
                        val intent = Intent()

                        // 赋值Action属性
                        intent.setAction(Intent.ACTION_VIEW)

                        // The link is taken from "http" up to the next whitespace in the entry.
                        val entry = List_Cards[position]
                        // Example: for the entry "pin 42 httpA rest", substring gives "httpA
                        // rest", and the whitespace split gives ["httpA", "rest"], so index 0
                        // yields "httpA".
                        val uri = Uri.parse(entry.substring(entry.indexOf("http")).split(Regex("\\s+"))[0])

                        // 设置数据源
                        intent.setData(uri)

                        // If no installed app handles the URI, a message is shown instead.
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            toast("无法打开链接")
                        }
                    }else{
                        //复制到剪切板
                        val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                        // Whitespace at both ends is trimmed before copying, unlike the text shown
                        // in the row.
                        cmb.setText(List_Cards[position].toString().trim())
                        //复制成功提示
                        toast("复制成功")
                    }
                }

            }

        }

        //卡密布局
        val linearLayoutManagerCards= LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rl_cards?.layoutManager = linearLayoutManagerCards
        rl_cards?.adapter = AdapterCards
        rl_cards?.addItemDecoration(
            LinearSpaceDecoration(resources.getDimension(R.dimen.dp_6).toInt())
        )

        //设置订单状态
        Pay_end_time?.text=""
        //状态：  0:已删除    1:待支付      2:已支付       3:待发货    4已发货     5:已收货      6:已完成    7:申请后货中 8:退款中 9:已退款
        when(mOrderData.orderStatus){
            0->{
                //已删除
                Older_state?.text="已删除"
                Pay_time_show?.text="商品上新了，快来看看吧~"
                Pay_time_show?.visibility=View.VISIBLE
            }
            1->{
                //待支付
                Older_state?.text="待支付"
                Older_state?.setTextColor(resources.getColor(R.color.product_price))
                Pay_state?.visibility=View.VISIBLE
                Pay_end_time?.visibility=View.GONE
                Pay_end_time?.text=mOrderData?.payTime.toString()
                Pay_time_show?.visibility=View.VISIBLE
                Pay_time_show?.text="后订单将会自动取消"
            }
            2->{
                //已支付
                Older_state?.text="已支付"
                Pay_time_show?.text="等待商家发货..."
                Pay_time_show?.visibility=View.VISIBLE
                Pay_state?.visibility=View.VISIBLE
                Pay_state?.text="已支付"
                // Status 2 restyles Pay_state as a static paid badge with its own background and
                // text color.
                Pay_state?.setBackgroundDrawable(getDrawable(R.drawable.bg_search_eadit))
                Pay_state?.setTextColor(resources.getColor(R.color.login_phone_hint_color))
            }
            3->{
                //待发货
                Older_state?.text="待发货"
                Pay_time_show?.text="等待商家发货..."
                Pay_time_show?.visibility=View.VISIBLE
            }
            4->{
                //已发货
                Older_state?.text="已发货"
                // Shipped orders show the not-received block and hide the received one; status 5
                // shows the received block instead.
                Noreceived?.visibility=View.VISIBLE
                Received?.visibility=View.GONE
                Pay_time_show?.text="商品上新了，快来看看吧~"
                Pay_time_show?.visibility=View.VISIBLE

            }
            5->{
                //已收货
                Older_state?.text="已收货"
                Goods_received?.text="已收货"
                Received?.visibility=View.VISIBLE

                Pay_time_show?.text="商品上新了，快来看看吧~"
                Pay_time_show?.visibility=View.VISIBLE
            }
            6->{
                //已完成
                Older_state?.text="已完成"
                Pay_time_show?.text="商品上新了，快来看看吧~"
                Pay_time_show?.visibility=View.VISIBLE

            }
            7->{
                //申请后货中
                Older_state?.text="申请后货中"
            }
            8->{
                //退款中
                Older_state?.text="退款中"
            }
            9->{
                //已退款
                Older_state?.text="已退款"
            }
        }

        //数据配置
        mOrderList.clear()
        // The cast needs a non-null list. Clearing and then adding keeps the same list object that
        // setWidget indexes into.
        mOrderList.addAll(mOrderData.shoppingCartDetailsList as MutableList<OrderListBean.RecordsDTO.ShoppingCartDetailsListDTO>)
        Adapter?.notifyDataSetChanged()

        List_Cards.clear()
        if (mOrderData.cardsInfo != null) {
            Log.e("mOrderData","mOrderData.cardsInfo received")
            val gson =Gson()
            // The string form of cardsInfo must be a JSON array of strings. CardsTypeToken
            // supplies the generic type Gson needs, and malformed JSON makes fromJson throw
            // JsonSyntaxException.
            val list2: List<String> = gson.fromJson(mOrderData.cardsInfo.toString(), CardsTypeToken().type)
            List_Cards.addAll(list2)
            AdapterCards?.notifyDataSetChanged()
        }

        // Example: points 100.0 with money 9.9 shows points plus yuan. Points 100.0 with money 0.0
        // or null shows points only. Points 0.0 or null shows yuan only. Both doubles are turned
        // into strings before AppUtils2.trimTrailingZeros.
        val points = mOrderData.totalIntegral
        val money = mOrderData.totalAmount
        if (points != null && points != 0.0) {
            if (money != null && money != 0.0) {
                Order_points?.text="${AppUtils2.trimTrailingZeros(points.toString())}积分 + ¥${AppUtils2.trimTrailingZeros(money.toString())}"
            }else{
                Order_points?.text="${AppUtils2.trimTrailingZeros(points.toString())}积分"
            }
        }else{
            Order_points?.text="¥${AppUtils2.trimTrailingZeros(money.toString())}"
        }
        Order_number?.text=mOrderData.orderNumber
        Create_order_time?.text=mOrderData.createTime
        // Kotlin's toString on a null value gives the text "null", so this check catches both a
        // missing remark and one stored as that word.
        if (mOrderData.userRemark.toString() == "null") {
            Order_remarks?.text=""
        }     else {
            Order_remarks?.text= mOrderData.userRemark.toString() }

    }

    /**
     * Context.getColor(int) exists only from API 23, which getColor below relies on.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        // Registering delivers the stored sticky event to GetDataEvent; the guard stops a second
        // registration, which EventBus would reject for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        Title_bar?.setBackgroundColor(getColor(R.color.product_tab))
        // Routes both views to onClick.
        setOnClickListener(Confirm_receipt,Pay_state)

    }

    @SingleClick
    override fun onClick(view: View) {
        // 本页面无点击处理
    }

    /**
     * Multiplies BigDecimals built from the string forms, which avoids binary rounding: unit 0.1
     * and count 3 give 0.3, where Double multiplication gives 0.30000000000000004. toPlainString
     * keeps the result out of exponent notation.
     */
    private fun lineTotal(unit: Any, count: Any): String =
        BigDecimal(unit.toString()).multiply(BigDecimal(count.toString())).toPlainString()

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops further events from reaching this destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }
}
