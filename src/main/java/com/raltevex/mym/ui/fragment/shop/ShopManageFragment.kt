/*
 * Fragment hosted by NewMainActivity that inflates fragment_shop_manage and receives one string
 * argument through its factory method.
 */
package com.raltevex.mym.ui.fragment.shop

import android.os.Bundle
import com.raltevex.mym.R
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.ui.activity.main.NewMainActivity

class ShopManageFragment : AppFragment<NewMainActivity>() {

    companion object {
        fun newInstance(str: String): ShopManageFragment {
            val fragment = ShopManageFragment()
            val bundle = Bundle()
            // The value is stored under the literal key "str", so any code that reads it back must
            // use that same key.
            bundle.putString("str", str)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_shop_manage

    override fun initView() {

    }

    override fun initData() {

    }
}
