/*
 * Pages a ViewPager2 with one MallGridFragment per position, passing the position as the
 * fragment's page number.
 */
package com.raltevex.mym.ui.adapter.mall

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ids.UserSession
import com.raltevex.mym.ui.fragment.mall.MallGridFragment

class MallViewPagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {
    override fun createFragment(position: Int): Fragment {
        val fragment = MallGridFragment()
        fragment.page = position
        return fragment
    }

    override fun getItemCount(): Int {
        // User type 0 gets two pages and every other type one, matching MallGridAdapter, where
        // only type 0 has entries for the second page.
        return when (UserSession.getUserType()) {
            0 -> {
                2
            }
            else -> {
                1
            }
        }
    }
}
