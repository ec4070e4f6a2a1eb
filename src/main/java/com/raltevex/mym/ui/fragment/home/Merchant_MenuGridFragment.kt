/*
 * Shows a five-column grid of merchant type entries by handing the page, the type list and the la
 * and lo strings to Merchant_MenuGridAdapter once, when the view is built.
 */
package com.raltevex.mym.ui.fragment.home

import android.annotation.SuppressLint
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.R
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.http.model.bean.AllMerchantTypeInfoBean
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.adapter.home.Merchant_MenuGridAdapter

class Merchant_MenuGridFragment : AppFragment<NewMainActivity>() {
    private val mMenuRecyclerview: RecyclerView? by lazy { findViewById(R.id.menu_recyclerview) }
    var page = 0
    /**
     * These public fields are read only in initView, so they must be set before the view is
     * created, and later changes do not reach the adapter.
     */
    var MerchantType_list : List<AllMerchantTypeInfoBean> = arrayListOf()
    var la: String? = ""
    var lo: String? = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_menu_grid
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView() {
        mMenuRecyclerview?.layoutManager = GridLayoutManager(activity, 5)
        // A null la or lo reaches the adapter as the text "null" through toString().
        mMenuRecyclerview?.adapter = Merchant_MenuGridAdapter(activity!!,page,MerchantType_list,la.toString(),lo.toString())
    }

    override fun initData() {
    }
}
