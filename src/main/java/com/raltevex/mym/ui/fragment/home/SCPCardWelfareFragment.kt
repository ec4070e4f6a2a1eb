/*
 * Shows a three-column grid of subcategories under a parent category given at creation, led by one
 * added entry that stands for the whole parent. initData asks the server for the subcategory list,
 * sending the user's token and the parent number. On success the entries are copied into MenuList,
 * which the grid adapter built in initView reads by position. Tapping a cell opens
 * LuxuryGoodsDataActivity for that entry's category number. typeId is filled in initView, so the
 * request in initData expects initView to have run first.
 */
package com.raltevex.mym.ui.fragment.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.request.BaseRequest
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.raltevex.mym.R
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.http.api.GetSubUniBuyCategoryInfoListApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.GoosInfoBean
import com.raltevex.mym.http.model.bean.MYMUniBuyCategoryInfoBean
import com.raltevex.mym.ui.activity.main.LuxuryGoodsDataActivity
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.adapter.home.ProductAdapter2
import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.hjq.http.request.BodyRequest

class SCPCardWelfareFragment :AppFragment<NewMainActivity>() {
    companion object {
        private const val TYPE_ID = "type_id"

        /**
         * 创建一个新的实例
         */
        fun newInstance(typeId: String,typeImage: String): SCPCardWelfareFragment {
            val fragment = SCPCardWelfareFragment()
            val bundle = Bundle()
            bundle.putString(TYPE_ID, typeId)
            bundle.putString("typeImage", typeImage)
            fragment.arguments = bundle
            return fragment
        }
    }
    private var MenuAdapter: SuperAdapter? = null
    private var adapter: ProductAdapter2? = null
    private var records: MutableList<GoosInfoBean.RecordsDTO> = ArrayList()
    private var records_list: MutableList<GoosInfoBean.RecordsDTO> = ArrayList()
    /**
     * The adapter holds this same list object, so updates clear and refill it in place rather than
     * assigning a new list.
     */
    private var MenuList: MutableList<MYMUniBuyCategoryInfoBean> = ArrayList()
    private var isFirstLoad = true
    private var typeId = ""
    private var typeImage = ""
    private var subTypeId = ""
    /**
     * These lazy lookups resolve on first access, so they must not be touched before the layout
     * has been inflated.
     */
    private val sortPriceView by lazy { findViewById<AppCompatImageView>(R.id.ic_sort_price) }
    private val sortSalesView by lazy { findViewById<AppCompatImageView>(R.id.ic_sales_price) }
    private val Rl_View by lazy { findViewById<RecyclerView>(R.id.Rl_View) }
    private val refreshLayout by lazy { findViewById<SmartSwipeRefreshLayout>(R.id.refreshLayout) }
    private var mPage:Int = 1
    override fun getLayoutId(): Int {
        return R.layout.fragment_card_welfare_scp
    }
    private fun getMymGoodsSubType(){
        val httpRequest: BaseRequest<*> = EasyHttp.post(this)
        val service = GetSubUniBuyCategoryInfoListApi()
        service.setUserToken(UserSession.token)
        service.setParentCategoryNo(typeId)
        (httpRequest.api(service) as BodyRequest<*>).request(object :
            OnHttpListener<HttpData<MutableList<MYMUniBuyCategoryInfoBean>>> {
            override fun onSucceed(result: HttpData<MutableList<MYMUniBuyCategoryInfoBean>>) {
                // A response with null data leaves the grid and refresh state unchanged, and a
                // failure only shows a toast.
                if(result.data!=null){
                    // 在子分类列表最前面插入“全部”项
                    var all = MYMUniBuyCategoryInfoBean()
                    all.categoryName = "全部"
                    all.categoryIcon = typeImage
                    all.categoryNo = typeId
                    // The id -1 marks the added entry, and its categoryNo is the parent typeId, so
                    // tapping it opens the parent category. For example, 5 subcategories from the
                    // server give 6 cells, with "全部" at position 0.
                    all.id = -1
                    result.data!!.add(0,all)
                    MenuList.clear()
                    MenuList.addAll(result.data!!)
                    MenuAdapter?.notifyDataSetChanged()
                    // Refreshing starts only after the subcategory list has arrived, and ends with
                    // it: this page loads nothing more.
                    refreshLayout?.setPrefetchDistance(35)
                    refreshLayout?.autoRefreshing()
                    refreshLayout?.finishRefreshing()
                }
            }

            override fun onFail(e: Exception?) {
                toast(e?.message)
            }
        })
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView() {
        if (arguments != null) {
            //读取创建时传入的分类 id 与分类图片
            typeId = arguments!!.getString(TYPE_ID).toString()
            typeImage = arguments!!.getString("typeImage").toString()
        }
        // Three cells per row, so 6 entries fill two rows.
        val gridLayoutManager =GridLayoutManager(getApplication(),3)
        Rl_View?.setLayoutManager(gridLayoutManager)
        MenuAdapter = object : SuperAdapter(getApplication(), MenuList!!, R.layout.nine_memu_scp_item) {
            // Each cell reads MenuList at its position, so cell order follows list order,
            // including the added first entry.
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                getApplication()?.let {
                    GlideApp.with(it)
                        .load(MenuList[position].categoryIcon)
                        .placeholder(R.drawable.ico_no_image)
                        .error(R.drawable.ico_no_image)
                        .into(holder!!.itemView.findViewById<ImageView>(R.id.menuIcon))
                }
                holder!!.itemView.findViewById<TextView>(R.id.menuName).text = MenuList[position].categoryName

                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_item).setOnClickListener {
                    context?.let {
                        // categoryNo is asserted non-null, so an entry the server sent without a
                        // number throws when tapped. The second argument is always empty here.
                        LuxuryGoodsDataActivity.start(it, MenuList[position].categoryNo!!,"")
                    }
                }
            }
        }
        Rl_View?.setAdapter(MenuAdapter)
    }

    override fun initData() {
        // This is the only load step, so the grid stays empty until the response arrives.
        getMymGoodsSubType()
    }
}
