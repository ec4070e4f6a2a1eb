/*
 * Draws a sticky header band over the top of a grid RecyclerView, labelled with the callback's
 * text for the first visible position. When the first visible row ends its group, the band is
 * shifted up as that row scrolls away, so the next group's header appears to push it out. The
 * paints and the text baseline offset are built once at construction.
 */
package com.raltevex.mym.ui.views.calendarview.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.R
import com.raltevex.mym.ui.views.calendarview.util.dpToPx
import com.raltevex.mym.ui.views.calendarview.util.spToPx

/**
 * 日历列表 分组头部，用于天数列表
 */
class CalendarDecoration(context: Context, private val mCallBack: ((pos: Int) -> String)) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.color_E6ffffff)
    }

    private val textPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = context.spToPx(20f).toFloat()
        color = ContextCompat.getColor(context, R.color.product_tab)
        textAlign = Paint.Align.CENTER
    }

    /**
     * decoration 的高度
     */
    private val top = context.dpToPx(42f)

    private var mTopPadding = 0f

    init {
        // 解决文字居中
        // 根据bottom和top可以计算出文字的高度,也就是(bottom-top)
        val fontMetrics = textPaint.fontMetrics
        // fontMetrics.top is negative, so this is the baseline shift that centres the glyphs
        // vertically, for example top -30 and bottom 8 give -(19 - 30) = 11.
        val distance = -((fontMetrics.bottom - fontMetrics.top) / 2 + fontMetrics.top)
        mTopPadding = distance
    }

    /**
     * @return true: 边界
     */
    private fun isLast(pos: Int): Boolean {
        return mCallBack.invoke(pos) != mCallBack.invoke(pos + 7)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // 相对于parent的坐标
        val layoutManager = parent.layoutManager as GridLayoutManager
        // 最上面的View的位置
        val position = layoutManager.findFirstVisibleItemPosition()
        // return -1 if there aren't any visible views.
        if (position == -1) return
        val topView = parent.findViewHolderForAdapterPosition(position)?.itemView
        // move
        var move = false
        // The first visible view's bottom edge is height plus top, and the group ends here when
        // the label seven positions later differs. If that edge is above the header height, for
        // example bottom 30 with header 42, the canvas moves up by 12.
        if (isLast(position) && topView != null && topView.height + topView.top < top) {
            c.save()
            move = true
            c.translate(0f, (topView.height + topView.top - top).toFloat())
        }

        // 画底色
        val rectF = RectF(0f, parent.paddingTop.toFloat(), parent.right.toFloat(), (parent.paddingTop + top).toFloat())
        c.drawRect(rectF, paint)
        // 画文字
        c.drawText(mCallBack.invoke(position), rectF.centerX(), rectF.centerY() + mTopPadding, textPaint)
        // Restoring only after a save keeps the canvas save and restore calls paired.
        if (move) {
            c.restore()
        }
    }
}
