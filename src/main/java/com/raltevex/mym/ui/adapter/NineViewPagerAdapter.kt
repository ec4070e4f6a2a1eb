/*
 * Splits a NineMenuBean list into pages of pageSize items, creating one GridFragment per page for
 * a ViewPager2.
 */
package com.raltevex.mym.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.raltevex.mym.http.model.bean.NineMenuBean
import com.raltevex.mym.ui.fragment.mall.GridFragment

import kotlin.math.ceil

class NineViewPagerAdapter(fragment: Fragment,var data: List<NineMenuBean>, var pageSize: Int) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        // Rounds up, so 10 items with pageSize 8 give 2 pages.
        return ceil(data.size * 1.0 / pageSize).toInt()
    }

    override fun createFragment(position: Int): Fragment {

        // Each page gets a copy of the full list plus its position and pageSize.
        return GridFragment(data.toMutableList(),position,pageSize)
    }
}
