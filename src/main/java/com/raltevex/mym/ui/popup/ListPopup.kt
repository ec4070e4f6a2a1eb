/*
 * Popup window builder whose content is the pop_list layout; it also implements BaseAdapter's
 * item-click listener.
 */
package com.raltevex.mym.ui.popup

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.base.BasePopupWindow
import com.raltevex.mym.R

class ListPopup {
    class Builder(context: Context) : BasePopupWindow.Builder<Builder>(context),
        BaseAdapter.OnItemClickListener {
        init {
            setContentView(R.layout.pop_list)
            // Lazily resolved list view; never read here
            val rvPoints: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_mine_points) }
        }

        /**
         * Receives the tapped row's position, but the body is empty, so taps have no effect.
         */
        override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {}
    }

}
