/*
 * Fragment that only supplies the fragment_integral_and_cach layout. initView and initData do
 * nothing, and create() returns a new instance without arguments.
 */
package com.raltevex.mym.ui.fragment.home

import com.raltevex.mym.R
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.ui.activity.main.NewMainActivity

class IntegralAndCashFragment :AppFragment<NewMainActivity>() {

    companion object {
        fun create(): IntegralAndCashFragment {
            return IntegralAndCashFragment()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_integral_and_cach
    }

    override fun initView() {
    }

    override fun initData() {
    }

}
