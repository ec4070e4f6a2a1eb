/*
 * Shows the fragment_cash_discount layout inside NewMainActivity; initView and initData are empty,
 * so the screen shows only what that layout inflates.
 */
package com.raltevex.mym.ui.fragment.home

import com.raltevex.mym.R
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.ui.activity.main.NewMainActivity

class CashDiscountFragment : AppFragment<NewMainActivity>() {


    companion object Factory {
        fun newInstance(): CashDiscountFragment {
            return CashDiscountFragment()
        }
    }
    override fun initView() {

    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cash_discount
    }

}
