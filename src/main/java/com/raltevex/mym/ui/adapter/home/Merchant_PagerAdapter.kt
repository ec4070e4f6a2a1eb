/*
 * Splits the merchant type list into ViewPager2 pages of ten, with one grid fragment per page.
 * Each fragment receives the full list, its page index and the coordinates, and picks its own
 * slice from them.
 */
package com.raltevex.mym.ui.adapter.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.raltevex.mym.http.model.bean.AllMerchantTypeInfoBean
import com.raltevex.mym.ui.fragment.home.Merchant_MenuGridFragment

class Merchant_PagerAdapter(
    fragmentActivity: FragmentActivity,
    Datalist: List<AllMerchantTypeInfoBean>,
    la: String,
    lo: String
) : FragmentStateAdapter(fragmentActivity) {
    var MerchantType_list: List<AllMerchantTypeInfoBean>
    var la: String
    var lo: String

    init {
        MerchantType_list = Datalist
        this.la = la
        this.lo = lo
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = Merchant_MenuGridFragment()
        // The fragment is built with its no-argument constructor, and its fields are set
        // afterwards.
        fragment.page = position
        fragment.MerchantType_list = MerchantType_list
        fragment.la = la
        fragment.lo = lo
        return fragment
    }

    override fun getItemCount(): Int {
        // Rounds the page count up: 25 types give 25 / 10 + 1 = 3 pages, 20 give 2, and an empty
        // list gives 0.
        return if (MerchantType_list.size % 10 != 0) {
            MerchantType_list.size / 10 + 1
        } else {
            MerchantType_list.size / 10
        }
    }
}
