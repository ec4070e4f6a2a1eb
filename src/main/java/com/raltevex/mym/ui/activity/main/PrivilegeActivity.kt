/*
 * Shows a grid of brands and, below it, a vertical list with one row per brand holding that
 * brand's goods groups, all loaded by one request. initData builds adapters bound to
 * goodsGroupBrandShow and goodsInfoShow and only then calls getXGBList, whose callback refills
 * those same list objects and notifies the adapters. The fold row switches the brand grid between
 * the first six brands and all of them, keyed on the fold label's current text. Tapping a brand
 * scrolls to its goods row, and tapping a goods group opens PrivilegeGoodsActivity with that
 * group's id and name.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.XGBrandDetailListApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.XGBBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

class PrivilegeActivity : AppActivity() {
    private val rvBrandView by lazy { findViewById<RecyclerView>(R.id.rv_brand) }
    private val rlFold by lazy { findViewById<RelativeLayout>(R.id.rl_fold) }
    private val tvFold by lazy { findViewById<TextView>(R.id.tv_fold) }
    private val rvGoods by lazy { findViewById<RecyclerView>(R.id.rv_goods_group) }
    private val nscll by lazy { findViewById<NestedScrollView>(R.id.nscll) }

    private var adapter:SuperAdapter?=null
    private var adapterGoods:SuperAdapter?=null
    private var adapterGoodsInfo:SuperAdapter?=null

    /**
     * Backing list of the brand grid adapter; it is only cleared and refilled, because assigning a
     * new list here would leave the adapter showing the old one.
     */
    private var goodsGroupBrandShow: MutableList<XGBBean>? = ArrayList()
    /**
     * Backing list of the goods row adapter, filled in place like goodsGroupBrandShow and always
     * holding every brand.
     */
    private var goodsInfoShow: MutableList<XGBBean>? = ArrayList()
    // 品牌信息
    private var goodsGroupBrand: MutableList<XGBBean>? = ArrayList()
    /**
     * The collapsed subset: the first six brands of the last response, in response order.
     */
    private var goodsGroupBrandHideList: MutableList<XGBBean>? = ArrayList()
    /// 简单商品列表
    private var xgGoodsGroupInfoList: MutableList<XGBBean.XgGoodsGroupInfoListDTO>? = ArrayList()

    /**
     * 已绑定过的商品分组条目视图
     */
    private var scView: MutableList<View> ?=ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_privilege
    }

    override fun initView() {
    }

    @SingleClick
    override fun onClick(view: View) {
        // The fold state lives only in the label text: "展开" (expand) means the grid is collapsed,
        // so a tap shows all brands and switches the label to "收起" (collapse).
        if (view == rlFold) {
            if (tvFold.text == "展开") {
                goodsGroupBrandShow?.clear()
                goodsGroupBrandShow?.addAll(goodsGroupBrand!!)
                adapter?.notifyDataSetChanged()
                tvFold.text = "收起"
                // 修改右侧图标
                val drawableTop = resources.getDrawable(R.drawable.ico_arrow_up)
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its minimum size first.
                drawableTop.setBounds(
                    0,
                    0,
                    drawableTop.minimumWidth,
                    drawableTop.minimumHeight
                )
                tvFold.setCompoundDrawables(null, null, drawableTop, null)
            } else {
                goodsGroupBrandShow?.clear()
                // Collapsing copies back the six-item subset kept from the last response instead
                // of trimming the shown list.
                goodsGroupBrandShow?.addAll(goodsGroupBrandHideList!!)
                adapter?.notifyDataSetChanged()
                tvFold.text = "展开"
                // 修改右侧图标
                val drawableTop = resources.getDrawable(R.drawable.ico_arrow_down)
                drawableTop.setBounds(
                    0,
                    0,
                    drawableTop.minimumWidth,
                    drawableTop.minimumHeight
                )
                tvFold.setCompoundDrawables(null, null, drawableTop, null)
            }
        }
    }

    companion object Launcher{
        fun start(context: Context) {
            context.startActivity(Intent(context, PrivilegeActivity::class.java))
        }
    }


    fun getXGBList() {
        EasyHttp.get(this)
            .api(XGBrandDetailListApi())
            .request(object : HttpCallback<HttpData<List<XGBBean>>>(this){
                override fun onSucceed(data: HttpData<List<XGBBean>>?) {
                    // A null response or null data reaches the !! and throws, so nothing below
                    // runs.
                    val beanList = data?.data!!
                    // Fresh lists replace the old ones here, which works because no adapter holds
                    // these two lists.
                    goodsGroupBrand = ArrayList()
                    goodsGroupBrandHideList = ArrayList()
                    goodsGroupBrand?.let {
                        it.addAll(beanList)
                        Log.d("xgGoodsGroup beanList",it.size.toString())
                    }
                    // 折叠时只展示前6个品牌
                    for ((i, bean) in beanList.withIndex()) {
                        if (i>5){
                            break
                        }
                        goodsGroupBrandHideList!!.add(bean)

                    }
                    // After each load the grid shows the collapsed subset.
                    goodsGroupBrandShow?.apply {
                        clear()
                        addAll(goodsGroupBrandHideList!!)
                    }

                    goodsInfoShow?.apply {
                        clear()
                        addAll(goodsGroupBrand!!)
                    }

                    adapter?.notifyDataSetChanged()
                    adapterGoods?.notifyDataSetChanged()
                }

                override fun onFail(e: java.lang.Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    override fun initData() {
        // Grid positions index goodsGroupBrandShow, so the item at a given position is that brand
        // in whichever set is shown.
        adapter = object :SuperAdapter(this,goodsGroupBrandShow,R.layout.zsz_good_category_tag_view) {
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                val tvBrandName = holder!!.itemView.findViewById<TextView>(R.id.tv_brand_name)
                val bean = goodsGroupBrandShow?.get(position)
                tvBrandName.text = bean?.brandname
                holder.itemView.setOnClickListener {
                    // 滚动到对应品牌的商品分组
                    nscll?.apply {
                        // The scroll target is rvGoods's y in its parent plus the child's y inside
                        // rvGoods. For example, 800 plus 1200 scrolls to 2000. The brand position
                        // is used as the child index because both lists come from the same
                        // response in the same order.
                        val brandY = rvGoods!!.y
                        val goodsViewY = rvGoods?.getChildAt(position)?.y
                        scrollTo(
                            0,
                            (brandY + goodsViewY!!).toInt()
                        )
                    }
                }
            }
        }
        rvBrandView?.apply {
            // Three brands per row.
            layoutManager = GridLayoutManager(this@PrivilegeActivity, 3)
            adapter = this@PrivilegeActivity.adapter
        }

        adapterGoods = object :SuperAdapter(this,goodsInfoShow,R.layout.xg_goods_item) {
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                val tvGoodsTitle = holder!!.itemView.findViewById<TextView>(R.id.tv_goods_title)
                val rvGoodsInfo = holder.itemView.findViewById<RecyclerView>(R.id.rv_goods_info)
                // Each distinct item view is recorded once; indexOf compares views by reference,
                // so a recycled view is not added again.
                if (scView!=null) {
                    val onceSc = scView!!.indexOf(holder.itemView)
                    if (onceSc==-1){
                        scView!!.add(holder.itemView)
                    }
                }
                // The brand name is padded with three spaces on each side.
                tvGoodsTitle.text = "   "+goodsInfoShow?.get(position)?.brandname+"   "
                // rv_goods_info
                val goodsInfos: List<XGBBean.XgGoodsGroupInfoListDTO>? = goodsInfoShow!![position].xgGoodsGroupInfoList
                // Each bind makes a new inner adapter for this row's goods groups, and the field
                // holds the one made most recently.
                adapterGoodsInfo = object :SuperAdapter(this@PrivilegeActivity,goodsInfos,R.layout.privilege_goods_item){

                    override fun setWidget(holder: BaseViewHolder?, position: Int) {
                        val imgGoodsLogo = holder!!.itemView.findViewById<ImageView>(R.id.img_goods_logo)
                        val tvGoodsName = holder.itemView.findViewById<TextView>(R.id.tv_goods_name)
                        tvGoodsName.text = goodsInfos?.get(position)?.groupname
                        GlideApp.with(this@PrivilegeActivity)
                            .load(goodsInfos!![position].groupimgurl)
                            .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                            .into(imgGoodsLogo)
                        holder.itemView.setOnClickListener {
                            // The group id is passed as a string together with the group name.
                            PrivilegeGoodsActivity.start(
                                context,
                                goodsInfos[position].groupid.toString(),
                                goodsInfos?.get(position)?.groupname
                            )
                        }
                    }
                }
                rvGoodsInfo?.apply {
                    // Four goods groups per row inside each brand row.
                    layoutManager = GridLayoutManager(context,4)
                    adapter = this@PrivilegeActivity.adapterGoodsInfo
                }
                holder.itemView.setOnClickListener {
                }
            }
        }
        rvGoods?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = adapterGoods
        }

        // The request starts only after both adapters exist, so the notifications in its callback
        // reach them.
        getXGBList()
        // Registers the fold row so its taps reach onClick.
        setOnClickListener(rlFold)

    }
}
