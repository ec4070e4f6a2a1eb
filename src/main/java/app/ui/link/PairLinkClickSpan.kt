/*
 * Defines a clickable span that takes its draw color from the pair's second value and reports the
 * pair's first string to an optional listener when tapped.
 */
package app.ui.link

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.raltevex.mym.ui.views.internal.OnLinkClickListener
import kotlin.Pair

internal class PairLinkClickSpan(private val listener: OnLinkClickListener?, private val pair: Pair<String, Int>, private val underline: Boolean) : ClickableSpan() {
    override fun onClick(widget: View) {
        if (listener != null && listener != null) {
            listener.onLinkClick(widget, pair.first)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // The Int is applied directly as a packed ARGB color.
        ds.color = pair.second
        ds.isUnderlineText = underline
    }
}
