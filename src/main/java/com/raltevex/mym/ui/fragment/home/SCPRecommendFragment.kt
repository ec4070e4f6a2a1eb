/*
 * Loads the brand list from the server with the session token, gives each brand an index letter,
 * sorts the list and shows it in a RecyclerView whose rows open that brand's goods. The adapter
 * and the side letter index share one brandList: initView binds both to it, and initData refills
 * it in place and then notifies the adapter. A failed request leaves the list as it was and only
 * shows the error text.
 */
package com.raltevex.mym.ui.fragment.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.UserSession
import app.sort.BrandInfoComparator
import app.util2.AppUtils2
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.raltevex.mym.R
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.http.api.GetUniBuyBrandInfoListApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.GetUniBuyBrandInfoListBean
import com.raltevex.mym.other.Searchlink_scp.SlideLetterView2
import com.raltevex.mym.ui.activity.main.LuxuryGoodsActivity
import com.raltevex.mym.ui.activity.main.LuxuryGoodsDataActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import java.util.Collections

/**
 * 奢品 first tab (推荐): every brand, A-Z by the first letter of its English name with a side
 * letter index; a tap opens that brand's goods (LuxuryGoodsDataActivity with brandNo).
 */
class SCPRecommendFragment : AppFragment<LuxuryGoodsActivity>() {

    companion object {
        fun newInstance(): SCPRecommendFragment {
            return SCPRecommendFragment()
        }
    }

    /**
     * The view is looked up lazily, on first use in initView, once the fragment's layout exists.
     */
    private val mRecyclerView: RecyclerView? by lazy { findViewById(R.id.rv_brand) }
    private val mSideView: SlideLetterView2? by lazy { findViewById(R.id.sideView) }
    private val brandList: MutableList<GetUniBuyBrandInfoListBean> = ArrayList()
    private var adapter: SuperAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_scp_recommend

    override fun initView() {
        // The adapter is given the same list object, so clearing and refilling brandList later
        // only needs a notify on top.
        adapter = object : SuperAdapter(context, brandList, R.layout.item_city) {
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                val bean = brandList[position]
                // Rows show the Chinese name and fall back to the English one when it is null.
                holder!!.itemView.findViewById<TextView>(R.id.tv_city_name).text = bean.brandNameCn ?: bean.brandNameEn
                holder.itemView.setOnClickListener {
                    // Skipped when the fragment has no context, for example after it has been
                    // detached.
                    context?.let { LuxuryGoodsDataActivity.start(it, "", bean.brandNo.toString()) }
                }
            }
        }
        mRecyclerView?.layoutManager = LinearLayoutManager(context)
        mRecyclerView?.adapter = adapter
        mSideView?.setIndexList(AppUtils2.getIndexLetters())
        mSideView?.setOnSearchChangedListener(object : SlideLetterView2.OnSearchChangedListener {
            override fun onIndexChanged(index: String?, position: Int) {
                // Jumps to the first brand filed under the touched letter; no brand, no move.
                val first = brandList.indexOfFirst { it.letters == index }
                if (first != -1) (mRecyclerView?.layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(first, 0)
            }

            override fun onTouchingChanged(isTouching: Boolean) {}
        })
    }

    override fun initData() {
        EasyHttp.post(this)
            .api(GetUniBuyBrandInfoListApi().apply { setMayimaToken(UserSession.getToken()) })
            .request(object : HttpCallback<HttpData<List<GetUniBuyBrandInfoListBean>>>(this) {
                override fun onSucceed(result: HttpData<List<GetUniBuyBrandInfoListBean>>?) {
                    brandList.clear()
                    // A null result or null data leaves the list empty, and the notify then shows
                    // an empty list.
                    result?.data?.let { brandList.addAll(AppUtils2.assignIndexLetters(it)) }
                    // The list is sorted after the letters are assigned, so indexOfFirst in the
                    // index listener finds a letter's first brand in this order.
                    Collections.sort(brandList, BrandInfoComparator())
                    adapter?.notifyDataSetChanged()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }
}
