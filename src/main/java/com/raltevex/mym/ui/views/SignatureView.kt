/*
 * Records finger strokes into one Path, which onDraw strokes with a round-capped black paint.
 * getBitmapFromView renders that path onto white, and clear empties it. The signed flag, set on
 * any touch-down, decides whether a bitmap is returned at all.
 */
package com.raltevex.mym.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * A pad to sign on with a finger: each touch stroke is drawn as a black line on white.
 */
class SignatureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics)
    }
    private var lastX = 0f
    private var lastY = 0f
    private var signed = false

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops a scrolling parent from taking over the drag in the middle of a signature.
                parent?.requestDisallowInterceptTouchEvent(true)
                path.moveTo(x, y)
                // A tap alone leaves a dot.
                path.lineTo(x + 0.1f, y + 0.1f)
                signed = true
            }
            // Curves to the midpoint of the last point and the current point, using the last point
            // as the control, which smooths the line. For example, last (10, 10) and now (20, 30)
            // curve to (15, 20).
            MotionEvent.ACTION_MOVE -> path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> path.lineTo(x, y)
        }
        // Stored after every event, so the first move curves from the touch-down point.
        lastX = x
        lastY = y
        invalidate()
        return true
    }

    /**
     * The signature on a white background, or null when nothing is drawn or the view has no size.
     */
    fun getBitmapFromView(): Bitmap? {
        if (!signed || width <= 0 || height <= 0) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        // draw() runs the view's normal drawing, onDraw included, on top of the white fill.
        draw(canvas)
        return bitmap
    }

    fun clear() {
        path.reset()
        signed = false
        invalidate()
    }
}
