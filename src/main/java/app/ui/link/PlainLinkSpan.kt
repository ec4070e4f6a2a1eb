/*
 * Defines a span that draws its text in a fixed color, without underline, and does nothing when
 * tapped.
 */
package app.ui.link

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class PlainLinkSpan : ClickableSpan() {
    override fun onClick(widget: View) {}

    override fun updateDrawState(ds: TextPaint) {
        ds.color = -7829368
        ds.isUnderlineText = false
    }
}
