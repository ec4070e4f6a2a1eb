/*
 * Shows a five-column grid of menu entries built by MenuGridAdapter from the host activity and the
 * page value.
 */
package com.raltevex.mym.ui.fragment.home

import android.annotation.SuppressLint
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.R
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.adapter.home.MenuGridAdapter

class MenuGridFragment : AppFragment<NewMainActivity>() {
    private val mMenuRecyclerview: RecyclerView? by lazy { findViewById(R.id.menu_recyclerview) }
    /**
     * Set page before the view is created, because it is read only once, when initView builds the
     * adapter.
     */
    var page = 0
    override fun getLayoutId(): Int {
        return R.layout.fragment_menu_grid
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView() {
        mMenuRecyclerview?.layoutManager = GridLayoutManager(activity, 5)
        // activity!! throws if the fragment is not attached at this point.
        mMenuRecyclerview?.adapter = MenuGridAdapter(activity!!,page)
    }

    override fun initData() {
    }
}
