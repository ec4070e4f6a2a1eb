/*
 * Shows one page of a nine-grid menu. The constructor's list, index and page size are handed to a
 * NineGridAdapter, which is created lazily on first access. initView then attaches that adapter to
 * the layout's GridView, so the adapter first exists at that point.
 */
package com.raltevex.mym.ui.fragment.mall

import android.widget.GridView
import com.raltevex.mym.R
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.http.model.bean.NineMenuBean
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.adapter.mall.NineGridAdapter

class GridFragment(data: List<NineMenuBean> = emptyList(), index: Int = 0, pageSize: Int = 0) : AppFragment<NewMainActivity>() {
    private val nineGridAdapter by lazy { NineGridAdapter(requireContext(),data,index,pageSize) }

    private val gridView: GridView? by lazy {
        findViewById(R.id.gridView)
    }



    override fun getLayoutId(): Int {
       return R.layout.fragment_grid
    }

    override fun initView() {
        gridView?.adapter=nineGridAdapter
    }

    override fun initData() {
    }

}
