/*
 * Gives the home menu pager two pages when the user type is 0 and one page otherwise, creating a
 * fresh MenuGridFragment for each page with its page field set to the position.
 */
package com.raltevex.mym.ui.adapter.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.raltevex.mym.ui.fragment.home.MenuGridFragment

import app.ids.UserSession

class MenuViewPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int {
        // A null user type is not 0, so it gets the single-page count.
        return if (UserSession.getUserType() == 0) 2
        else 1
    }

    override fun createFragment(position: Int): Fragment {
        val fragment =  MenuGridFragment()
        fragment.page = position
        return fragment
    }
}
