/*
 * Puts the gap before each item except the first: a left offset for horizontal LinearLayoutManager
 * lists and a top offset otherwise.
 */
package com.raltevex.mym.other

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A gap of [space] pixels between the items of a LinearLayoutManager list, none before the first.
 */
class LinearSpaceDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Covers both the first item and NO_POSITION (-1), which get no offset.
        if (position <= 0) return
        val manager = parent.layoutManager
        // Vertical lists, and any other or missing layout manager, use the top offset.
        if (manager is LinearLayoutManager && manager.orientation == RecyclerView.HORIZONTAL) {
            outRect.left = space
        } else {
            outRect.top = space
        }
    }
}
