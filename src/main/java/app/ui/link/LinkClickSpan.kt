/*
 * Defines a clickable span that draws its text range in a given color, with optional underline,
 * and passes its link string to an optional listener when tapped.
 */
package app.ui.link

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.raltevex.mym.ui.views.internal.OnLinkClickListener

internal class LinkClickSpan(private val listener: OnLinkClickListener?, private val link: String, private val color: Int, private val underline: Boolean) : ClickableSpan() {
    override fun onClick(widget: View) {
        // With a null listener, taps on the span are ignored.
        if (listener != null)
            listener.onLinkClick(widget, link)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = underline
    }
}
