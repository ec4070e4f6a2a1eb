/*
 * Provides a vertical list adapter whose rows inflate mine_message_item; onBindView sets nothing,
 * so every row shows the layout exactly as inflated, whatever the item.
 */
package com.raltevex.mym.ui.adapter.mine

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.R
import com.raltevex.mym.app.AppAdapter

/**
 * Typed as Any, so a list of any element type can be handed in; the items are never read.
 */
class MessageAdapter:AppAdapter<Any> {

    constructor(context: Context) : super(context)

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager? {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.mine_message_item) {

        override fun onBindView(position: Int) {
        }
    }

}
