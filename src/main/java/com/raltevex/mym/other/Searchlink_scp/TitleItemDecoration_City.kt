/*
 * Feeds the train station list to the letter header decoration: each position's letter is its
 * entry's letters field, and count is the list size.
 */
package com.raltevex.mym.other.Searchlink_scp

import android.content.Context
import com.raltevex.mym.http.model.bean.AllTrainStationInfoListBean.PanheTrainStationInfoEntity

/**
 * Letter headers for the train station list; reads [list] live, so later changes show.
 */
class TitleItemDecoration_City(context: Context?, private val list: List<PanheTrainStationInfoEntity>) : TitleItemDecoration(context) {

    override fun letterAt(position: Int): String? = list[position].letters

    override fun count(): Int = list.size
}
