/*
 * Binds plain strings into the earn-points row layout, setting only the name TextView from the
 * item at each position. The AppAdapter base supplies item storage and getItem. Every row uses one
 * holder type, so onCreateViewHolder ignores viewType.
 */
package com.raltevex.mym.ui.adapter.home

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.raltevex.mym.R
import com.raltevex.mym.app.AppAdapter

/**
 * 今日任务: the task list EarnPointsActivity declares (its field is never filled). One row per task
 * title, in the earn-points row layout.
 */
class TodayTaskAdapter(context: Context) : AppAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.item_earn_points) {
        private val titleView: TextView? by lazy { findViewById(R.id.tv_earn_name) }

        override fun onBindView(position: Int) {
            titleView?.text = getItem(position)
        }
    }
}
