/*
 * Shows a second cart screen backed by NewCartAdapter. It loads the cart the same way with the
 * cached token and flattens the valid groups' detail lists into validShoppingCartDetailsList
 * before binding it. Tapping an item's select image toggles that item's isChecked and redraws the
 * whole list; this screen computes no total. controlStore and checkedStore force every item of a
 * given list to one shared state, all checked or all unchecked. Load failures only show a toast.
 */
package com.raltevex.mym.ui.activity.mall

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.ImageView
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
import com.raltevex.mym.ui.adapter.mall.NewCartAdapter
import java.util.ArrayList

class NewCartActivity2 : AppActivity() {
    private val totalPriceView by lazy { findViewById<TextView>(R.id.tv_total_price) }
    private val ivCheckedAll by lazy { findViewById<ImageView>(R.id.img_car_select_all) }
    private val mCarRv: RecyclerView? by lazy { findViewById(R.id.rv_cart) }
    private var mCartAdapter: NewCartAdapter? = null
    var validShoppingCartDetailsList: MutableList<CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2> =
        ArrayList()

    override fun initData() {
        getCarList()
    }

    private fun getCarList() {
        val api = CarApi()
        api.setToken(CacheUtil.token)

        EasyHttp.get(this)
            .api(api)
            .request(object : HttpCallback<HttpData<CarBean?>?>(this) {
                override fun onSucceed(result: HttpData<CarBean?>?) {
                    // If the data or the group list is null, the block is skipped and the previous
                    // list and adapter stay in place.
                    result?.data?.validShippingCartInfoList?.flatMap { it.shoppingCartDetailsList.orEmpty().filterNotNull() }?.toMutableList()?.let {
                        validShoppingCartDetailsList =
                            it
                        setData(validShoppingCartDetailsList)
                    }
                    Log.d("datasize", validShoppingCartDetailsList.size.toString())
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    /**
     * The click handler indexes validShoppingCartDetailsList by adapter position, so data must be
     * that same list in the same order, as getCarList passes it.
     */
    public fun setData(data: MutableList<CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2>?) {
        mCartAdapter = NewCartAdapter(data!!)
        Log.e("validDetailsList", data.size.toString())
        mCarRv?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            mCarRv?.adapter = mCartAdapter
        }
        // Only taps on the select image reach the child-click listener below.
        mCartAdapter?.addChildClickViewIds(R.id.img_select_goods)
        mCartAdapter?.setOnItemChildClickListener { adapter, view, i ->
            val shopItem = validShoppingCartDetailsList[i]
            when (view.id) {
                R.id.img_select_goods -> {
                    validShoppingCartDetailsList[i].isChecked = !validShoppingCartDetailsList[i].isChecked
                    mCartAdapter?.notifyDataSetChanged()
                }

            }
        }

    }

    /**
     * Counts the checked items. The list stays all checked only if every item already was;
     * otherwise every item is cleared. For example, 2 of 3 checked clears all 3, while an empty
     * list counts as all checked.
     */
    private fun controlStore(item: MutableList<CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2>) {
        //商铺中所有商品是否有未勾选项
        var count = 0
        for (cartItem in item) {
            if (cartItem.isChecked) {
                count++
            }
        }
        if (count == item.size) {
            checkedStore(item, true) //true 全选状态
        } else {
            checkedStore(item, false) //部分选中商铺
        }
    }
    private fun checkedStore(item: MutableList<CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2>, flag: Boolean) {
        //改变商铺中所有商品的状态
        for (cartItem in item) {
            cartItem.isChecked = flag
            // The whole adapter is refreshed once for each item changed.
            mCartAdapter?.notifyDataSetChanged()
        }
    }
    override fun getLayoutId() = R.layout.activity_new_cart2

    override fun initView() {

    }
    companion object {

        /**
         * Opens this cart screen from any context with a plain intent.
         */
        fun start(context: Context) {
            val intent = Intent(context, NewCartActivity2::class.java)
            context.startActivity(intent)
        }
    }

}
