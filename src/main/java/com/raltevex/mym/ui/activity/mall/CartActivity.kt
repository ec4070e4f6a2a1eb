/*
 * Shows the shopping cart. When data is initialised, it requests the cart through EasyHttp using
 * the cached token, flattens the detail lists of every valid cart group into
 * validShoppingCartDetailsList, and binds that list to a CarAdapter on the RecyclerView. The
 * select-all checkbox flips the isChecked flag on every line item at once. calcTotalInfo then
 * derives the checkbox state and the sum of price times quantity for the checked items. Each
 * successful load replaces the list, so selection state does not survive a reload.
 */
package com.raltevex.mym.ui.activity.mall

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.CarApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.CarBean
import com.raltevex.mym.other.CacheUtil
import com.raltevex.mym.ui.adapter.mall.CarAdapter
import java.math.BigDecimal
import java.util.ArrayList

class CartActivity : AppActivity() {
    private val totalCheckBox: CheckBox? by lazy { findViewById(R.id.img_car_select_all) }
    private var totalPrice: Double = 0.0
    private var totalCount = 0
    private var mCartAdapter: CarAdapter? = null
    private val totalPriceView by lazy { findViewById<TextView>(R.id.tv_total_price) }
    private val mCarRv: RecyclerView? by lazy { findViewById(R.id.rv_cart) }
    /**
     * Flat list of cart line items shared by loading, selection and totals. It starts empty, so
     * select-all before the first load only shows a total of 0.
     */
    var validShoppingCartDetailsList: MutableList<CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2> =
        ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_cart
    }

    override fun initView() {
        totalCheckBox?.setOnClickListener { checkAll() }

    }

    override fun initData() {
        getCarList()
    }

    /**
     * Builds a new adapter and layout manager on every call. The list must be non-null.
     */
    public fun setData(validDetailsList: MutableList<CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2>?) {
        mCartAdapter = CarAdapter(validDetailsList!!)
        Log.e("validDetailsList", validDetailsList.size.toString())
        mCarRv?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            mCarRv?.adapter = mCartAdapter
        }

    }

    private fun getCarList() {
        val api = CarApi()
        api.setToken(CacheUtil.token)
        EasyHttp.get(this)
            .api(api)
            .request(object : HttpCallback<HttpData<CarBean?>?>(this) {
                override fun onSucceed(result: HttpData<CarBean?>?) {
                    toast(result?.message)
                    // Requires both data and its valid group list to be non-null. Null entries are
                    // dropped, so groups holding [a, b] and [c, null] become [a, b, c].
                    validShoppingCartDetailsList =
                        result?.data?.validShippingCartInfoList!!.flatMap { it.shoppingCartDetailsList.orEmpty().filterNotNull() }.toMutableList()
                    setData(validShoppingCartDetailsList)
                    Log.d("datasize", validShoppingCartDetailsList.size.toString())
                }
                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }


    private fun checkGoods(position: Int) {
        //获取对应索引的购物车的商品的对象
        validShoppingCartDetailsList[position].isChecked =
            !validShoppingCartDetailsList[position].isChecked
        //查找集合中是否存在未选中项
        val checkIndex = validShoppingCartDetailsList.indexOfFirst { it.isChecked == false }
        validShoppingCartDetailsList[position].isChecked = checkIndex == -1
        //选中某一个购物车商品 才更新价格
        if (validShoppingCartDetailsList[position].isChecked) {
            totalPriceView?.text =
                validShoppingCartDetailsList[position].goodsInfo?.payPrice.toString()
        }
    }

    /**
     * If any item is unchecked, every item is set to checked; if all are checked, every item is
     * cleared. For example, 3 items with 1 unchecked end up with all 3 checked.
     */
    private fun checkAll() {
        //查找集合中是否存在未选中项
        val checkIndex: Int = validShoppingCartDetailsList.indexOfFirst { !it.isChecked }
        val isAllChecked = checkIndex == -1
        // This value is provisional; calcTotalInfo sets the checkbox again from the updated flags.
        totalCheckBox?.isChecked = !isAllChecked

        //遍历所有购物车商品同时改变他们的选中状态
        validShoppingCartDetailsList.forEach { shopItem ->
            shopItem.isChecked = !isAllChecked
            validShoppingCartDetailsList.forEach { cartItem ->
                cartItem.isChecked = !isAllChecked
            }
            mCartAdapter?.notifyDataSetChanged()
        }
        calcTotalInfo(validShoppingCartDetailsList)
        //刷新所有商品
        mCartAdapter?.notifyDataSetChanged()
    }

    /**
     * 根据当前选择项计算总合计
     * 同时根据选中项改变[totalCheckBox]的状态
     */
    private fun calcTotalInfo(dataList: MutableList<CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2>) {
        //根据是否全部选中改变全选框状态
        totalCheckBox?.let { checkBox ->
            val checkIndex: Int = dataList.indexOfFirst { !it.isChecked }
            // The box ends up ticked only when no item is unchecked, which includes an empty list.
            checkBox.isChecked = checkIndex == -1
        }
        // This local BigDecimal shadows the Double field of the same name and keeps decimal sums
        // exact.
        var totalPrice: BigDecimal = BigDecimal.ZERO
        for (item in dataList) {
            if (item.isChecked) {
                // Checked items need a non-null goodsNum.
                item.goodsNum!!.toInt()
                if (item.goodsInfo?.payPrice != null) {
                    val currentPrice = item.goodsInfo?.payPrice?.let {
                        // The price goes through toString into BigDecimal, then is multiplied by
                        // the quantity, so a payPrice of 12.5 with 3 items adds 37.5.
                        BigDecimal(it.toString()).multiply(
                            BigDecimal.valueOf(
                                item.goodsNum!!.toLong()
                            )
                        )
                    }
                    totalPrice = totalPrice.add(currentPrice)
                }
            }
        }
        totalPriceView?.text = totalPrice.toString()
    }
    companion object {

        /**
         * Opens the cart screen from any context with a plain intent.
         */
        fun start(context: Context) {
            val intent = Intent(context, CartActivity::class.java)
            context.startActivity(intent)
        }
    }
}
