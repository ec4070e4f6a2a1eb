/*
 * Abstract decoration that subclasses feed through letterAt and count. startsGroup decides which
 * positions begin a letter group, and getItemOffsets reserves titleHeight above them. onDraw
 * paints their titles beneath the items in that space, while onDrawOver paints the pinned title of
 * the first visible item above everything. Sizes are converted from dp and sp once, at
 * construction.
 */
package com.raltevex.mym.other.Searchlink_scp

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Letter group headers for an index-sorted list: a title bar above the first item of each
 * letter, and the current letter pinned at the top while scrolling. [letterAt] gives the
 * letter of a position (null when there is none).
 */
abstract class TitleItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    /**
     * A null context falls back to the system resources for the density.
     */
    private val metrics = (context?.resources ?: Resources.getSystem()).displayMetrics
    private val titleHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, metrics).toInt()
    private val paddingLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, metrics)
    private val backgroundPaint = Paint().apply { color = Color.parseColor("#F5F5F5") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#999999")
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, metrics)
    }
    /**
     * Reused by every drawTitle call to measure the text without allocating.
     */
    private val bounds = Rect()

    /**
     * Called only with positions in 0 until count(), since every caller checks the range first.
     */
    protected abstract fun letterAt(position: Int): String?

    protected abstract fun count(): Int

    private fun startsGroup(position: Int): Boolean {
        // Rejects NO_POSITION and positions left over after the list shrank.
        if (position < 0 || position >= count()) return false
        val letter = letterAt(position) ?: return false
        // A null letter starts no group. For example, letters A, A, B start groups at 0 and 2, and
        // so do A, null, A.
        return position == 0 || letter != letterAt(position - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (startsGroup(parent.getChildAdapterPosition(view))) {
            outRect.set(0, titleHeight, 0, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (startsGroup(position)) {
                val params = child.layoutParams as RecyclerView.LayoutParams
                // The title ends at the child's top margin edge, directly above the item.
                val bottom = child.top - params.topMargin
                // startsGroup is true only for a non-null letter, so the !! holds here.
                drawTitle(c, left, right, bottom - titleHeight, bottom, letterAt(position)!!)
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val manager = parent.layoutManager as? LinearLayoutManager ?: return
        val position = manager.findFirstVisibleItemPosition()
        if (position < 0 || position >= count()) return
        val letter = letterAt(position) ?: return
        // No view holder yet, such as before the first layout, means nothing is pinned.
        val child = parent.findViewHolderForLayoutPosition(position)?.itemView ?: return
        var top = parent.paddingTop
        // The next group's title pushes the pinned one up as it arrives.
        if (startsGroup(position + 1) && child.bottom - parent.paddingTop < titleHeight) {
            // With titleHeight 90, paddingTop 0 and the first item's bottom at 60, top becomes
            // -30, so the pinned title slides up by 30 px.
            top = child.bottom - titleHeight
        }
        drawTitle(c, parent.paddingLeft, parent.width - parent.paddingRight, top, top + titleHeight, letter)
    }

    private fun drawTitle(c: Canvas, left: Int, right: Int, top: Int, bottom: Int, letter: String) {
        c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), backgroundPaint)
        textPaint.getTextBounds(letter, 0, letter.length, bounds)
        // The baseline sits half of (titleHeight + text height) below top; e.g. 90 and 30 put it
        // at top + 60, centring the text in the bar.
        c.drawText(letter, left + paddingLeft, (top + (titleHeight + bounds.height()) / 2).toFloat(), textPaint)
    }
}
