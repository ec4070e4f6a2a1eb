/*
 * Fragment hosted by NewMainActivity that inflates fragment_search_list and carries a type id in
 * its arguments under the key held by TYPE_ID.
 */
package com.raltevex.mym.ui.fragment.mall

import android.os.Bundle
import android.util.Log
import com.raltevex.mym.R
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.ui.activity.main.NewMainActivity

class SearchListFragment : AppFragment<NewMainActivity>() {
    companion object {
        private const val TYPE_ID = "type_id"
        /**
         * Building the fragment from a Bundle rather than a constructor keeps the type id in
         * arguments, which Android restores when it recreates the fragment.
         */
        fun newInstance(typeId: String): SearchListFragment {
            val fragment = SearchListFragment()
            val bundle = Bundle()
            Log.e("SearchListFragment: ",typeId.toString())
            bundle.putString(TYPE_ID, typeId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_list
    }

    override fun initView() {

    }

    override fun initData() {

    }
}
