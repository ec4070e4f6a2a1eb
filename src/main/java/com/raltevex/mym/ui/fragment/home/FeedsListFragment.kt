/*
 * Hosts the RecyclerView from the fragment_feeds_list layout inside NewMainActivity, looking it up
 * lazily on first access.
 */
package com.raltevex.mym.ui.fragment.home

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.R
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.widget.PersistentStaggeredGridLayoutManager

class FeedsListFragment : AppFragment<NewMainActivity>() {

    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }


    override fun initData() {

    }

    /**
     * Suppresses the lint check that prefers requireContext-style calls over nullable getters with
     * a forced unwrap.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView() {
        // The manager is built with its no-argument constructor.
        var layoutManager = PersistentStaggeredGridLayoutManager()


    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_feeds_list
    }
}
