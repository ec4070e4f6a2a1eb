/*
 * Gives every item side and bottom offsets, and a top offset only at adapter position 0. The gap
 * between two items therefore comes from the bottom offset of the upper one alone.
 */
package com.raltevex.mym.other

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Surrounds every item with [space] pixels: left, right and bottom always, top only for the
 * first item, so neighbouring items are [space] apart.
 */
class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = space
        outRect.right = space
        outRect.bottom = space
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space
        }
    }
}
