/*
 * Feeds the airport city list to the letter header decoration: each position's letter is its
 * entry's letters field, and count is the list size.
 */
package com.raltevex.mym.other.Searchlink_scp

import android.content.Context
import com.raltevex.mym.http.model.bean.PanheAirPortInfoBean.PanheAirPortInfoEntity

/**
 * Letter headers for the airport city list; reads [list] live, so later changes show.
 */
class TitleItemDecoration_AirCity(context: Context?, private val list: List<PanheAirPortInfoEntity>) : TitleItemDecoration(context) {

    override fun letterAt(position: Int): String? = list[position].letters

    override fun count(): Int = list.size
}
