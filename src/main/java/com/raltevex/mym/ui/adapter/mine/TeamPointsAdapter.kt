/*
 * The item count alone decides how many identical item_team_points rows appear in a vertical list.
 * AppAdapter stores the items, and the holder's bind leaves each inflated layout as it is.
 */
package com.raltevex.mym.ui.adapter.mine

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.R
import com.raltevex.mym.app.AppAdapter

/**
 * Rows of the team points list; like MessageAdapter, a row reads nothing from its item.
 */
class TeamPointsAdapter(context: Context) : AppAdapter<Any>(context) {

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager? {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.item_team_points) {

        override fun onBindView(position: Int) {
        }
    }
}
