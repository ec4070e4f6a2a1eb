/*
 * Splits the menu list into ViewPager2 pages of pageSize cells, creating a GridFragment per page
 * with a copy of the list, the page index and pageSize.
 */
package com.raltevex.mym.ui.adapter.mall

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.raltevex.mym.http.model.bean.NineMenuBean
import com.raltevex.mym.ui.fragment.mall.GridFragment
import kotlin.math.ceil

class NineViewPagerAdapter(fragment: Fragment, data: List<NineMenuBean>, pageSize: Int) : FragmentStateAdapter(fragment) {

    var data:List<NineMenuBean> = data
    var pageSize = pageSize

    override fun getItemCount(): Int {
        // Rounds up so a partial last page still counts: 20 items at pageSize 8 give ceil(2.5) = 3
        // pages, and an empty list gives 0.
        return ceil(data.size * 1.0 / pageSize).toInt()
    }

    override fun createFragment(position: Int): Fragment {
        return  GridFragment(data.toMutableList(),position,pageSize)
    }

}
