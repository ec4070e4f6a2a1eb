/*
 * Turns AMap input tips into location rows in a vertical list. Each bind shows the tip name as the
 * title and joins district and address into the second line. It also hides the row's selection
 * marker on every bind, so recycled rows never show it.
 */
package com.raltevex.mym.ui.adapter.mine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.help.Tip
import com.raltevex.mym.R
import com.raltevex.mym.app.AppAdapter

/**
 * Input tips of the address search, shown in the same rows as LocationAdapter.
 */
class SearchAddressAdapter(context: Context) : AppAdapter<Tip>(context) {

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager? {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.item_location) {

        override fun onBindView(position: Int) {
            val item = getItem(position)
            findViewById<TextView>(R.id.tv_location_name)?.text = item.name
            // Missing parts become empty strings, so a tip with neither district nor address shows
            // an empty second line rather than the text null.
            findViewById<TextView>(R.id.tv_location_name_dec)?.text = (item.district ?: "") + (item.address ?: "")
            findViewById<ImageView>(R.id.iv_position_select)?.visibility = View.GONE
        }
    }
}
