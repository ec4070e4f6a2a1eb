/*
 * Shows a two-column product grid inside NewMainActivity and opens a product detail screen when an
 * item is tapped. initView wires everything in one pass: a vertical grid manager, a
 * ProductAdapter2 with this fragment as its click listener, spacing between cells, and a footer
 * layout added below the items.
 */
package com.raltevex.mym.ui.fragment.home

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.widget.layout.WrapRecyclerView
import com.raltevex.mym.R
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.other.GridSpaceDecoration
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.activity.mall.ProductDetailActivity
import com.raltevex.mym.ui.adapter.home.ProductAdapter2

class AllIntegralFragment : AppFragment<NewMainActivity>(), BaseAdapter.OnItemClickListener {


    /**
     * newInstance takes no parameters and sets no arguments on the fragment it returns.
     */
    companion object Factory {
        fun newInstance(): AllIntegralFragment {
            return AllIntegralFragment()
        }
    }

    /**
     * Lazy, so the view lookup waits until its first use in initView; the ?. calls below also
     * cover a lookup that returns null.
     */
    private val mRecyclerView by lazy { findViewById<WrapRecyclerView>(R.id.rv_home_product) }
    private var adapter: ProductAdapter2? = null

    override fun initData() {}

    override fun initView() {

        // The span count of 2 gives two columns; false keeps items in top-to-bottom order.
        val manager = androidx.recyclerview.widget.GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        val arr = arrayListOf("", "", "", "", "", "")

        // With no context the adapter stays null, and the recycler view below gets a null adapter.
        adapter = context?.let { ProductAdapter2(it) }
        adapter?.setOnItemClickListener(this)
        mRecyclerView?.adapter = adapter
        mRecyclerView?.layoutManager = manager
        // getDimension returns pixels as a float, so toInt truncates any fraction.
        mRecyclerView?.addItemDecoration(GridSpaceDecoration(resources.getDimension(R.dimen.dp_9).toInt()))

        // If the footer's root view is not a ConstraintLayout this cast throws; a null result
        // casts to null.
        var footView =
            mRecyclerView?.addFooterView(R.layout.footer_null) as ConstraintLayout?
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_all_integral
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Any position starts ProductDetailActivity with the same fixed arguments; with no context
        // the click does nothing.
        context?.let { ProductDetailActivity.start(it, 0, "") }
    }
}
