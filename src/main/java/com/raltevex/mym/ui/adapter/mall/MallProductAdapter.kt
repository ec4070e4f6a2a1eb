/*
 * Supplies item_home_product rows through AppAdapter; onBindView is empty, so every row shows the
 * layout as inflated, whatever its item holds.
 */
package com.raltevex.mym.ui.adapter.mall

import android.content.Context
import android.view.ViewGroup
import com.raltevex.mym.R
import com.raltevex.mym.app.AppAdapter

class MallProductAdapter(context: Context) : AppAdapter<Any>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.item_home_product) {

        override fun onBindView(position: Int) {

        }
    }
}
