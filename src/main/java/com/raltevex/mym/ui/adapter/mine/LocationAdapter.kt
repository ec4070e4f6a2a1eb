/*
 * Shows PositionItem entries as vertical rows with a place name and a description line; onBindView
 * looks up its views on each bind and fills them from the item.
 */
package com.raltevex.mym.ui.adapter.mine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.R
import com.raltevex.mym.app.AppAdapter
import com.raltevex.mym.http.model.bean.PositionItem

class LocationAdapter:AppAdapter<PositionItem> {

    constructor(context: Context) : super(context)

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager? {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.item_location) {

        override fun onBindView(position: Int) {
            val item = getItem(position)
            val locationNameView by lazy { findViewById<TextView>(R.id.tv_location_name) }
            val locationNameDecView by lazy { findViewById<TextView>(R.id.tv_location_name_dec) }
            val positionSelectView by lazy { findViewById<ImageView>(R.id.iv_position_select) }

            locationNameView?.text = item.poiName
            // The user's own location shows only its address; other entries join cityName, adName
            // and address with no separator, and the leading "" makes this a string concatenation.
            locationNameDecView?.text = if (item.isMyLocation) item.address else "" + item.cityName + item.adName + item.address
            // Selection follows the icon's own visibility from the layout, not the item: a visible
            // icon is marked selected, and a hidden or gone one is not.
            positionSelectView?.isSelected = positionSelectView!!.visibility == View.VISIBLE
        }
    }
}
