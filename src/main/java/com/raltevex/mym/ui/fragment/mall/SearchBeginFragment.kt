/*
 * Builds a fragment that stores a type id in its arguments and shows the search-begin layout; its
 * view and data setup hooks are empty.
 */
package com.raltevex.mym.ui.fragment.mall

import android.os.Bundle
import android.util.Log
import com.raltevex.mym.R
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.ui.activity.main.NewMainActivity

class SearchBeginFragment : AppFragment<NewMainActivity?>() {
    companion object {
        private const val TYPE_ID = "type_id"
        /**
         * The type id goes into the argument bundle under TYPE_ID, so it is kept when the fragment
         * is recreated.
         */
        fun newInstance(typeId: String): SearchBeginFragment {
            val fragment = SearchBeginFragment()
            val bundle = Bundle()
            Log.e("SearchBeginFragment: ",typeId.toString())
            bundle.putString(TYPE_ID, typeId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_begin
    }

    override fun initView() {
    }

    override fun initData() {
    }
}
