/*
 * Shows a vertical list of mine_members_item rows over items of any type. onCreateViewHolder gives
 * each row a ViewHolder, and its onBindView sets nothing, so every row shows the layout as
 * inflated, whatever item is at that position.
 */
package com.raltevex.mym.ui.adapter.mine

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.R
import com.raltevex.mym.app.AppAdapter

class MineMemberAdapter(context: Context) : AppAdapter<Any?>(context) {

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager? {
        return LinearLayoutManager(context, RecyclerView.VERTICAL,false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.mine_members_item) {

        override fun onBindView(position: Int) {

        }
    }
}
