/*
 * Shows mall menu items in a five-column RecyclerView grid. initView builds a MallGridAdapter from
 * the host activity and the page field.
 */
package com.raltevex.mym.ui.fragment.mall

import android.annotation.SuppressLint
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.R
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.adapter.mall.MallGridAdapter

class MallGridFragment : AppFragment<NewMainActivity>() {


    private val mMenuRecyclerview: RecyclerView? by lazy {
        findViewById(R.id.menu_recyclerview)
    }

    /**
     * Read only in initView when the adapter is built, so a value must be set before the view is
     * created. The default is 0.
     */
    var page = 0;

    override fun getLayoutId(): Int {
      return R.layout.fragment_menu_grid
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView() {
        //设置每行显示内容数量
        mMenuRecyclerview?.layoutManager = GridLayoutManager(activity, 5)

       mMenuRecyclerview?.adapter=MallGridAdapter(activity!!,page)
    }

    override fun initData() {
    }

}
