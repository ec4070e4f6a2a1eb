/*
 * Derives each item's offsets from its span index and row: left and right shares of the gap by
 * column, and a top gap for every row after the first. Lists without a GridLayoutManager get no
 * offsets.
 */
package com.raltevex.mym.other

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps of [space] pixels between the cells of a GridLayoutManager list, none on the outer
 * left and right edges. Full-span items (headers, footers) get no side gap.
 */
class GridSpaceDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val manager = parent.layoutManager as? GridLayoutManager ?: return
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = manager.spanCount
        val lookup = manager.spanSizeLookup
        // Items spanning the whole row get no offsets at all, including no top gap.
        if (lookup.getSpanSize(position) >= spanCount) return
        val column = lookup.getSpanIndex(position, spanCount)
        // Each cell gives up the same width: left + right = space * (spanCount - 1) / spanCount.
        outRect.left = column * space / spanCount
        // With space 30 and spanCount 3, columns get (0,20), (10,10) and (20,0). Each inner gap is
        // then 20+10 = 30, and the outer edges stay 0.
        outRect.right = space - (column + 1) * space / spanCount
        // Only rows after the first get a top gap, so the list starts flush.
        if (lookup.getSpanGroupIndex(position, spanCount) > 0) {
            outRect.top = space
        }
    }
}
