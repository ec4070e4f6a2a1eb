/*
 * Shows the shopping cart as a list of shops, each with a nested list of its items, and lets the
 * user select, re-count, delete or check out items. getCarList loads the shops into show_list and
 * setData builds the outer adapter. Each bound shop row creates a NewCarGoodsAdapter, which writes
 * into the public selection lists cartList, goodsList and testBean and then calls
 * controlAllChecked. Selection is also kept as isChecked flags on the shop and item objects
 * themselves, and calculationPrice reads only those flags to fill totalCount and the total label.
 * Checkout groups testBean by cartType and hands the result to SubmitOrderActivity through sticky
 * EventBus events; delete sends cartList to the server and reloads.
 */
package com.raltevex.mym.ui.activity.mall

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.CarApi
import com.raltevex.mym.http.api.CreateOrderApi
import com.raltevex.mym.http.api.DeleteCarItemApi
import com.raltevex.mym.http.api.EditShippingCartInfoApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.CarBean
import com.raltevex.mym.http.model.bean.CommitOrderBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.fragment.mine.MineFragment
import app.ids.UserSession
import app.order.event.OrderMessageEvent
import app.order.event.OrderSelectCartInfo
import app.order.event.OrderTotalPriceEvent
import app.util2.AppUtils2
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Registers with EventBus in initView and unregisters in onDestroy, so onEventArea can reload the
 * cart while the screen exists.
 */
public class NewCarActivity : AppActivity() {

    /**
     * 0 means normal mode with the commit button shown; 1 means edit mode with the delete button
     * shown; onRightClick switches between them.
     */
    var flag: Int = 0

    /**
     * Outer adapter over show_list; it is public because NewCarGoodsAdapter calls
     * notifyDataSetChanged on it to re-bind shop rows after an item is toggled.
     */
    public var Adapter: SuperAdapter? = null
    /**
     * Replaced each time a shop row is bound, so it holds the goods adapter of the row bound most
     * recently.
     */
    private var Adapter_goods: SuperAdapter? = null

    private var totalPrice = 0.0
    /**
     * Number of checked item lines, not their quantities, as counted by calculationPrice; onClick
     * uses zero to block delete and checkout.
     */
    private var totalCount = 0
    /**
     * Read by CheckData to decide whether a select-all tap selects or clears everything; set by
     * isSelectAllStore and controlAllChecked.
     */
    private var isAllChecked = false

    /**
     * These views are looked up on first access, so they must not be read before the layout from
     * getLayoutId is in place.
     */
    private val totalPriceView: TextView? by lazy{ findViewById(R.id.tv_total_price)}
    private val ivCheckedAll: ImageView? by lazy{ findViewById(R.id.img_car_select_all) }
    private val tvDeleteOrderView: TextView? by lazy{ findViewById(R.id.tv_delete_item)}
    private val tvCommitOrderView: TextView? by lazy{ findViewById(R.id.tv_commit_order) }
    private val mCarRv: RecyclerView? by lazy{ findViewById(R.id.rv_cart) }

    /**
     * Rebuilt on every checkout tap, one entry per cartType, and posted to the next screen.
     */
    private val selectCartInfoList: MutableList<CreateOrderApi.SelectCartInfo> =
        ArrayList<CreateOrderApi.SelectCartInfo>()

    /**
     * Ids of the selected items; this is the list deleteCar sends. It is null until initData
     * creates it.
     */
    public var cartList: MutableList<Int>? = null
    /**
     * Selected item objects; controlAllChecked compares its size with the total item count of all
     * shops.
     */
    public var goodsList: MutableList<CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2>? = ArrayList()
    /**
     * Selected shops, read by the checkout branch of onClick.
     */
    public var testBean: MutableList<CarBean.MymShoppingCartDetailsEntity>? = ArrayList()
    /**
     * All valid shops from the last successful getCarList, in display order; the outer adapter
     * binds from it.
     */
    public var show_list: MutableList<CarBean.MymShoppingCartDetailsEntity>? = ArrayList()


    companion object {
        fun start(context: Context) {
            val intent = Intent(context, NewCarActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_car
    }

    override fun initView() {

        // isRegistered guards against registering the same subscriber twice, which EventBus
        // rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }

        // Both buttons go to onClick; which of them is visible depends on flag.
        setOnClickListener(
            tvDeleteOrderView,
            tvCommitOrderView

        )
    }


    override fun initData() {
        // cartList must exist before any delete, because deleteCar only adds ids to the request
        // when it is non-null.
        cartList = ArrayList<Int>()
        getCarList()
    }

    @SingleClick
    override fun onClick(view: View) {
        super.onClick(view)
        if (view == tvDeleteOrderView) {
            // totalCount is refreshed by calculationPrice, so it reflects the flags after the last
            // toggle or select-all.
            if (totalCount == 0) {
                toast("请选择需要删除的商品")
                return
            }
            deleteCar()

        } else if (view == tvCommitOrderView) {
            if (totalCount == 0) {
                toast("请选择需要的商品")
                return
            }
            // needDeleteTypeList carries copies of the selected shops holding only their checked
            // items; deleteTypeList records which cartTypes are already handled.
            val needDeleteTypeList: MutableList<CarBean.MymShoppingCartDetailsEntity> = ArrayList()
            val deleteTypeList: MutableList<Int> = ArrayList()
            selectCartInfoList.clear()
            for (i in testBean?.indices!!) {
                // Only the first shop of each cartType in testBean becomes an entry; later shops
                // with the same cartType, including repeated copies of one shop, are skipped.
                if (deleteTypeList.size > 0 && deleteTypeList.contains(testBean!![i]!!.cartType!!)) {
                    //判断是否删除同类型 提供给selectCartInfoList 以免重复
                    continue
                }
                // This shop's checked ids are gathered in their own list for selectCartIdList
                // below, so cartList keeps the full selection.
                val shopCartIds: MutableList<Int> = ArrayList()
                val selectCartInfo = CreateOrderApi.SelectCartInfo()
                selectCartInfo.withCartType(testBean!![i]!!.cartType)
                // A fresh object is filled instead of passing the shop itself, so the submit
                // screen receives only the checked items.
                val needDeleteCartInfo = CarBean.MymShoppingCartDetailsEntity()
                needDeleteCartInfo.isChecked = testBean!![i]!!.isChecked
                needDeleteCartInfo.cartType=testBean!![i]!!.cartType
                needDeleteCartInfo.Point_deduction=0
                needDeleteCartInfo.whetherFreeMail=testBean!![i]!!.whetherFreeMail
                needDeleteCartInfo.cartTypeName = testBean!![i]!!.goodsChannelName
                needDeleteCartInfo.goodsChannelName=testBean!![i]!!.goodsChannelName
                needDeleteCartInfo.goodsChannelId=testBean!![i]!!.goodsChannelId
                needDeleteCartInfo.shoppingCartDetailsList=ArrayList<CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2>()
                deleteTypeList.add(testBean!![i]!!.cartType!!)
                var countNum : Int = 0
                // Example: checked items with goodsNum 2 and 3 and an unchecked one with 4 give
                // countNum 5, GoodsSum "5" and two ids.
                for (j in testBean!![i]!!.shoppingCartDetailsList?.indices!!) {
                    if (testBean!![i]!!.shoppingCartDetailsList!![j].isChecked) {
                        countNum += testBean!![i]!!.shoppingCartDetailsList!![j].goodsNum!!
                        needDeleteCartInfo.shoppingCartDetailsList!!.add(testBean!![i]!!.shoppingCartDetailsList!![j])
                        shopCartIds.add(testBean!![i]!!.shoppingCartDetailsList!![j].id!!)
                    }
                }
                needDeleteCartInfo.GoodsSum=countNum.toString()
                needDeleteTypeList.add(needDeleteCartInfo)
                // Each type gets its own id list.
                selectCartInfo.withSelectCartIdList(shopCartIds)
                selectCartInfoList.add(selectCartInfo)
            }
            // Both events are posted sticky before the next screen starts, so SubmitOrderActivity
            // can still receive them if it subscribes for sticky events after launch.
            EventBus.getDefault().postSticky(OrderSelectCartInfo(selectCartInfoList))
            // 把选中象包过去
            EventBus.getDefault().postSticky(OrderMessageEvent(needDeleteTypeList))
            SubmitOrderActivity.start(this, 1)

        }
    }

    private fun addGoods(commitOrderBean: CommitOrderBean) {
        ArrayList<CommitOrderBean>().add(commitOrderBean)
    }


    /**
     * Sends every id in cartList in one request; onClick only calls this when totalCount is above
     * zero.
     */
    private fun deleteCar() {
        val api = DeleteCarItemApi()
        api.setMayimaToken(UserSession.getToken())
        cartList?.let { api.withCartIdList(it) }
        EasyHttp.post(this)
            ?.api(api)
            ?.request(object : HttpCallback<HttpData<Void?>?>(this) {
                override fun onSucceed(data: HttpData<Void?>?) {
                    toast(data?.message)
                    // On success all local selection is dropped and the price label reset before
                    // the cart is reloaded from the server.
                    totalCount = 0
                    cartList?.clear()
                    goodsList?.clear()
                    testBean?.clear()
                    // The icon is reset only when select-all was on, since isAllChecked and the
                    // icon are always set together.
                    if (isAllChecked) {
                        isAllChecked = false
                        ivCheckedAll!!.setImageDrawable(getDrawable(R.drawable.bg_nocheck))
                    }
                    totalPriceView?.setText("0")
                    getCarList()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }

            })

    }


    /**
     * Loads the cart with the user token; each success replaces show_list and rebuilds the adapter
     * through setData.
     */
    private fun getCarList() {
        val api = CarApi()
        api.setMayimaToken(UserSession.getToken())
        EasyHttp.get(this)
            ?.api(api)
            ?.request(object : HttpCallback<HttpData<CarBean?>?>(this) {
                override fun onSucceed(data: HttpData<CarBean?>?) {
                    // show_list, cartList and goodsList are cleared here, but testBean is left for
                    // setData to uncheck and clear.
                    show_list?.clear()
                    cartList?.clear()
                    goodsList?.clear()
                    // If the response has no shop list, show_list stays empty and setData shows an
                    // empty cart.
                    if (data?.data?.validShippingCartInfoList != null && show_list != null)
                        show_list!!.addAll(data?.data?.validShippingCartInfoList!!)
                    setData()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }

            })

    }

    /**
     * A new outer adapter is created on each load rather than reusing the old one.
     */
    private fun setData() {
        Adapter = object : SuperAdapter(application, show_list, R.layout.item_car) {
            @RequiresApi(Build.VERSION_CODES.M)
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                // Binds one shop row: its name, its check icon, the shop check click and a nested
                // list of its items.
                val img_car_select_all =
                    holder!!.itemView.findViewById<AppCompatImageView>(R.id.img_select_goods)
                val tv_shop_name = holder.itemView.findViewById<TextView>(R.id.tv_shop_name)

                val right_list = holder.itemView.findViewById<RecyclerView>(R.id.rl_shops)

                var goods = show_list!![position]
                //判断是自营、别怂鸭、特权
                tv_shop_name.text = goods?.goodsChannelName

                // Binding keeps testBean in step with the shop flag, so a shop that became checked
                // through its items joins testBean when the outer adapter re-binds.
                if(goods?.isChecked!!){
                    img_car_select_all.setImageDrawable(getDrawable(R.drawable.bg_checked))
                    // Binding can run several times for one shop, so the shop is added only when
                    // it is not already there; select-all may have added more copies, and an
                    // unchecked shop loses them all.
                    if (testBean?.contains(goods) == false) testBean?.add(goods)
                }else{
                    img_car_select_all.setImageDrawable(getDrawable(R.drawable.bg_nocheck))
                    testBean?.removeAll(listOf(goods))
                }

                // Checking a shop checks all of its items and adds each one to cartList and
                // goodsList; unchecking reverses both.
                img_car_select_all.setOnClickListener {
                    goods?.isChecked = !goods?.isChecked!!
                    Adapter?.notifyDataSetChanged()
                    if (goods!!.isChecked) {
                        for (i in 0 until goods!!.shoppingCartDetailsList?.size!!) {
                            goods!!.shoppingCartDetailsList!![i].isChecked = true

                            cartList?.add(goods.shoppingCartDetailsList!![i].id!!)

                            goodsList?.add(goods.shoppingCartDetailsList!![i])

                        }

                        testBean?.add(goods)
                        Log.d("testBean",testBean?.size.toString())
                    } else {
                        for (i in 0 until goods.shoppingCartDetailsList?.size!!) {
                            goods.shoppingCartDetailsList!![i].isChecked = false

                            cartList?.remove(goods.shoppingCartDetailsList!![i].id!!)

                            goodsList?.remove(goods.shoppingCartDetailsList!![i])

                        }

                        testBean?.remove(goods)
                        Log.e("testBean2",testBean?.size.toString())
                    }
                    Adapter_goods!!.notifyDataSetChanged()
                    // controlAllChecked sets the select-all icon from goodsList and recalculates
                    // the totals from show_list.
                    controlAllChecked(show_list!!)
                }

                // Each bound row gets a new goods adapter over this shop's own item list, so item
                // toggles change the same objects show_list holds.
                Adapter_goods =
                    NewCarGoodsAdapter (goods, this@NewCarActivity, application, goods.shoppingCartDetailsList)
                if (right_list != null) {
                    right_list.layoutManager = LinearLayoutManager(right_list.context)
                    right_list.adapter = Adapter_goods
                }
                holder.itemView.setOnClickListener(View.OnClickListener {
                })
            }
        }

        if (mCarRv != null) {
            mCarRv?.layoutManager = LinearLayoutManager(mCarRv!!.context)
            mCarRv!!.adapter = Adapter
        }
        // testBean still holds the shops selected before the reload; they are unchecked and
        // priced, so after every load the select-all icon is off, isAllChecked is false,
        // totalCount is 0 and the label shows 0.
        isSelectAllStore(testBean!!, false)
        calculationPrice(testBean!!)
        // The three selection lists start empty for the new data; rows re-fill testBean as they
        // bind any checked shops.
        goodsList?.clear()
        testBean?.clear()
        cartList?.clear()
        //全选
        if (ivCheckedAll != null) {
            ivCheckedAll?.setOnClickListener(View.OnClickListener {
                CheckData(show_list!!)
            })
        }
    }

    /**
     * 是否选中状态
     *
     * @param state
     */
    private fun isSelectAllStore(validDetailsList: List<CarBean.MymShoppingCartDetailsEntity>, state: Boolean) {
        ivCheckedAll!!.setImageDrawable(getDrawable(if (state) R.drawable.bg_checked else R.drawable.bg_nocheck ))
        // Each pass calls controlGoods on the whole list, setting every shop and item to state;
        // with an empty list no flag changes, only the icon and isAllChecked.
        for (shop in validDetailsList) {
            controlGoods(state, validDetailsList)
        }
        isAllChecked = state
    }

    /**
     * 增加或减少数量
     *
     * @param isAdd
     * @param position
     * @param validDetailsList
     */
    fun updateGoodsNum(validDetailsList: List<CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2>, isAdd: Boolean, position: Int) {
        val inventoryNumber = validDetailsList[position].goodsInfo?.inventoryNumber!!
        var num: Int = validDetailsList[position].goodsNum!!
        // Keeps goodsNum between 1 and the item's inventoryNumber. Example: goodsNum 3 with
        // inventoryNumber 3 refuses an increase, goodsNum 1 refuses a decrease, otherwise the
        // count moves by one.
        if (isAdd) {
            if (num >= inventoryNumber) {
                toast("商品数量不可超过库存值~")
                return
            }
            num++
        } else {

            if (num <= 1) {
                toast("已是最低商品数量~")
                return
            }
            num--
        }
        // The new count is written to the item object before the server call is made.
        validDetailsList[position].goodsNum = num
        EditShippingCartInfo(validDetailsList[position].id.toString(),num)

    }

    private fun EditShippingCartInfo(id : String, goodsNum : Int){
        val api = EditShippingCartInfoApi()
        api.setMayima_token(UserSession.getToken())
        api.setCartId(id)
        api.setNewGoodsNum(goodsNum)
        EasyHttp.post(this)
            ?.api(api)
            ?.request(object : HttpCallback<HttpData<CarBean?>?>(this) {
                // On success the rows are re-bound and totals recalculated from show_list, so a
                // changed count on a checked item updates the price.
                override fun onSucceed(data: HttpData<CarBean?>?) {
                    Adapter?.notifyDataSetChanged()
                    calculationPrice(show_list!!)
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }

            })
    }

    /**
     * 是否勾选
     *
     * @param validDetailsList
     */
    fun CheckData(validDetailsList: List<CarBean.MymShoppingCartDetailsEntity>) {
        if (isAllChecked) {
            isSelectAllStore(validDetailsList, false)
            cartList?.clear()
            goodsList?.clear()
            testBean?.clear()
        } else {
            // Lists are cleared before isSelectAllStore so they are rebuilt from scratch rather
            // than appended to.
            cartList?.clear()
            goodsList?.clear()
            testBean?.clear()
            isSelectAllStore(validDetailsList, true)
            // Example: two shops with 2 and 3 items end with 5 ids in cartList, 5 items in
            // goodsList, and each shop in testBean once per item, 2 and 3 times.
            for (i in 0 until validDetailsList.size) {
                for (j in 0 until validDetailsList[i].shoppingCartDetailsList?.size!!) {
                    cartList?.add(validDetailsList[i].shoppingCartDetailsList!![j].id!!)
                    goodsList?.add(validDetailsList[i].shoppingCartDetailsList!![j])
                    testBean?.add(validDetailsList[i])
                }
            }

        }
        calculationPrice(validDetailsList)
    }

    /**
     * Sets the same flag on every shop and every item in the list and re-binds the outer rows;
     * callers keep cartList, goodsList and testBean in step themselves.
     */
    fun controlGoods(isChecked: Boolean, validDetailsList: List<CarBean.MymShoppingCartDetailsEntity>) {
        for (i in 0 until validDetailsList.size) {
            validDetailsList[i].isChecked = isChecked
            for (j in 0 until validDetailsList[i].shoppingCartDetailsList?.size!!) {
                validDetailsList[i].shoppingCartDetailsList!![j].isChecked = isChecked
            }
            //刷新店铺内所有商品是否选中
            Adapter?.notifyDataSetChanged()

        }

    }

    /**
     * 购物车内勾选中的总价格
     *
     * @param validDetailsList
     */
    private fun calculationPrice(validDetailsList: List<CarBean.MymShoppingCartDetailsEntity>) {
        totalPrice = 0.0
        totalCount = 0
        var totalPoint = 0.0
        // Only checked items count; totalCount adds one per item line, whatever its goodsNum.
        for (i in 0 until validDetailsList.size) {
            for (j in 0 until validDetailsList[i].shoppingCartDetailsList?.size!!) {
                if (validDetailsList[i].shoppingCartDetailsList!![j].isChecked) {
                    totalCount++
                    if (validDetailsList[i].shoppingCartDetailsList!![j].buyType == 2) {
                        // buyType 2 adds payPrice times goodsNum to cash; any other value adds
                        // payIntegral times goodsNum to points.
                        totalPrice += validDetailsList[i].shoppingCartDetailsList!![j].goodsInfo?.payPrice!! * validDetailsList[i].shoppingCartDetailsList!![j].goodsNum!!
                    } else {
                        totalPoint += validDetailsList[i].shoppingCartDetailsList!![j].goodsInfo?.payIntegral!! * validDetailsList[i].shoppingCartDetailsList!![j].goodsNum!!
                    }
                }
            }
        }
        // Rounding to two places half-up removes floating error: 19.9 times 3 is
        // 59.699999999999996 as a double and becomes 59.7.
        totalPrice = BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        totalPoint = BigDecimal(totalPoint).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()

        // Label forms: points only gives points followed by 积分, cash only gives ¥ and the price,
        // neither gives 0, both give the points part, then + ¥ and the price.
        if (totalPrice == 0.0 && totalPoint != 0.0) {
            totalPriceView?.text = AppUtils2.trimTrailingZeros(totalPoint.toString())+"积分"

        } else if (totalPoint == 0.0 && totalPrice != 0.0) {
            totalPriceView?.text = "¥" + AppUtils2.trimTrailingZeros(totalPrice.toString())
        } else if (totalPoint == 0.0 && totalPrice == 0.0) {
            totalPriceView?.text = "0"
        } else {
            totalPriceView?.text = AppUtils2.trimTrailingZeros(totalPoint.toString())+"积分 + ¥"+AppUtils2.trimTrailingZeros(totalPrice.toString())
        }
        // Posted sticky so a later subscriber gets the latest label text and both totals; this
        // runs on every recalculation, including the zero totals after a load.
        EventBus.getDefault().postSticky(OrderTotalPriceEvent(totalPriceView!!.text.toString(), totalPrice,totalPoint))
    }

    /**
     * 检测是否店铺选中
     *
     * @param validDetailsList
     */
    fun controlAllChecked(validDetailsList: List<CarBean.MymShoppingCartDetailsEntity>) {
        // Select-all counts as on when goodsList holds as many entries as show_list has items.
        // Example: shops with 2 and 3 items need 5 entries; with an empty cart and empty
        // goodsList, 0 equals 0 and the icon turns on.
        var totallCount = 0
        for (shopGoods in validDetailsList) {
            totallCount += shopGoods.shoppingCartDetailsList?.size!!
        }
        isAllChecked = if ((totallCount == goodsList!!.size)) {
            ivCheckedAll!!.setImageDrawable(getDrawable(R.drawable.bg_checked ))

            true
        } else {
            ivCheckedAll!!.setImageDrawable(getDrawable(R.drawable.bg_nocheck ))

            false
        }
        // Totals come from the item flags in show_list, not from goodsList.
        calculationPrice(show_list!!)
    }


    public override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Runs when UpdateMinEvent is posted; a true Updata reloads the cart.
     */
    @Subscribe
    fun onEventArea(event: MineFragment.UpdateMinEvent) {
        if (event.Updata) {
            getCarList()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onRightClick(view: View) {
        // flag 0 enters edit mode, where the delete button replaces commit; flag 1 returns to
        // normal mode.
        if(flag == 0){
            setRightTitle(R.string.finish)
            tvCommitOrderView?.visibility = (View.GONE)
            tvDeleteOrderView?.visibility = (View.VISIBLE)
            flag = 1
        }else{
            setRightTitle(R.string.edit_shopping_cart)
            tvCommitOrderView?.visibility = (View.VISIBLE)
            tvDeleteOrderView?.visibility = (View.GONE)
            flag = 0
        }

    }


}
