/*
 * Shows a merchant store's detail page for the id passed in the "ShopId" extra. initData registers
 * the click targets, creates the detail-image adapter and posts a StoreDetailsInfoApi request. On
 * success the entity is kept in storeDetails and handed to setData, which binds the banner, image
 * list, texts and cover image. Every click first requires a non-empty session token. The pay row
 * posts the loaded details as a sticky MerchantPayDataEvent before opening
 * Merchant_ShopPayActivity, so subscribers registered after the post still receive it.
 */
package com.raltevex.mym.ui.activity.main.shop

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import app.ids.UserSession
import com.hjq.http.listener.OnHttpListener
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.SelectGoodsSizeForm
import com.raltevex.mym.http.api.StoreDetailsInfoApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.AllStoreInfoPageBean
import com.raltevex.mym.http.model.bean.GoodsSizeBean
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.adapter.mall.GoodsDetailImageAdapter
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import org.greenrobot.eventbus.EventBus
import com.hjq.http.EasyHttp

class Merch_ProductDetailActivity : AppActivity() {
    /**
     * Declared with wildcard types; setData casts it to a String banner so it can attach a String
     * image adapter.
     */
    private val goodsBannerView: Banner<*, *>? by lazy { findViewById(R.id.banner_products) }
    private val mRvGoodsImage: RecyclerView? by lazy { findViewById(R.id.rv_product_images) }
    var storeDetails: AllStoreInfoPageBean.StoreDetailsInfoEntity? = null

    private var list: MutableList<SelectGoodsSizeForm> = ArrayList()
    private var goodsSizeList: MutableList<GoodsSizeBean>? = null
    private var mAdapter: GoodsDetailImageAdapter? = null


    companion object {
        /**
         * The id is stored under the "ShopId" key, which StoreDetailsInfo reads back.
         */
        fun start(context: Context, ShopId: String) {
            val intent = Intent(context, Merch_ProductDetailActivity::class.java)
            intent.putExtra("ShopId", ShopId)
            context.startActivity(intent)
        }
    }

    override fun initView() {

    }


    //Loads the details of the store whose id was passed as "ShopId"
    private fun StoreDetailsInfo() {
        val api = StoreDetailsInfoApi()
        api.setToken(UserSession.token)
        // The extra is asserted non-null, so starting this screen without "ShopId" throws before
        // any request is sent.
        api.withMerchantId(intent.getStringExtra("ShopId")!!)
        EasyHttp.post(this)
            .api(api)
            .request(object :
                OnHttpListener<HttpData<AllStoreInfoPageBean.StoreDetailsInfoEntity>> {
                override fun onSucceed(result: HttpData<AllStoreInfoPageBean.StoreDetailsInfoEntity>?) {
                    // storeDetails stays null until this callback runs, and a response without
                    // data throws here.
                    storeDetails = result!!.data!!
                    setData(storeDetails!!)

                }

                override fun onFail(e: Exception?) {
                    // On failure only a toast is shown, so the page stays unbound and storeDetails
                    // remains null.
                    toast(e?.message)
                }
            })
    }


    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        goodsSizeList = ArrayList()
        // These three views are the ones onClick compares against.
        setOnClickListener(findViewById<LinearLayout>(R.id.ll_md), findViewById<ImageView>(R.id.iv_call), findViewById<ImageView>(R.id.iv_dh))
        // The adapter is created empty here and is attached to the RecyclerView only in setData.
        mAdapter = GoodsDetailImageAdapter(this)
        StoreDetailsInfo()


    }

    @SingleClick
    override fun onClick(view: View) {
        val userSession = UserSession
        if (userSession.token.isNullOrEmpty()) {
            LoginActivity.start(this@Merch_ProductDetailActivity, userSession.account, userSession.password)
            return
        }
        // Each branch matches the clicked view against a fresh lookup of the same id; iv_call and
        // iv_dh do nothing beyond the login check.
        when (view) {
            //Shop Pay
            findViewById<LinearLayout>(R.id.ll_md) -> {
                // If details are not loaded yet, let yields null and null is what gets posted.
                EventBus.getDefault().postSticky(storeDetails?.let { MerchantPayDataEvent(it) })
                Merchant_ShopPayActivity.start(this)
            }
            findViewById<ImageView>(R.id.iv_call) -> {

            }
            findViewById<ImageView>(R.id.iv_dh) -> {

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Wraps the store entity so it can travel as an EventBus event.
     */
    data class MerchantPayDataEvent(val data: AllStoreInfoPageBean.StoreDetailsInfoEntity)

    fun setData(data: AllStoreInfoPageBean.StoreDetailsInfoEntity) {

        //Bind carousel data
        (goodsBannerView as Banner<String, BannerImageAdapter<String>>?)?.setAdapter(object : BannerImageAdapter<String>(data.headImgs) {
            // Loads headImgs by position rather than the imageUrl argument; both come from the
            // same list given to the adapter.
            override fun onBindView(holder: BannerImageHolder?, imageUrl: String?, position: Int, size: Int) {
                GlideApp.with(this@Merch_ProductDetailActivity)
                    .load(data.headImgs!![position])
                    .placeholder(R.drawable.ico_no_image)
                    .error(R.drawable.ico_no_image)
                    .into(holder?.imageView!!)
            }
        })


        //Store details sheet
        mAdapter?.setData(data.detailsImgs)
        mRvGoodsImage?.adapter = mAdapter


        findViewById<TextView>(R.id.tv_name).text = data.storeName
        /**
         * For example, a beginTime of "09:00" and an endTime of "18:00" display as "09:00-18:00".
         */
        findViewById<TextView>(R.id.tv_time).text = data.beginTime + "-" + data.endTime
        findViewById<TextView>(R.id.tv_address).text = data.storeAddress
        findViewById<TextView>(R.id.tv_nr).text = data.serviceBody
        GlideApp.with(this@Merch_ProductDetailActivity).load(data.coverImg)
            .placeholder(R.drawable.ico_no_image)
            .error(R.drawable.ico_no_image)
            .into(findViewById<ImageView>(R.id.iv_image))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_product_detail_merchant
    }
}
