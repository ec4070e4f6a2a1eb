/*
 * Collects the agreement text and a map from each linked title to its url. bindTo hands the titles
 * and the link colour to LinkTextHelper, and when a title is tapped it maps that title back to its
 * url for the listener. Colour and underline must be set before bindTo, because they are read only
 * there.
 */
package common.ui.widget.span

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.ui.link.LinkTextHelper
import com.hjq.widget.view.ITextListener
import com.raltevex.mym.ui.views.internal.OnLinkClickListener

/**
 * Agreement text with clickable titles: each title (e.g. "《用户协议》") is drawn in the link
 * color, and a tap hands its url to [listener].onClickText.
 */
class AgreementSpannable(private val context: Context?, private val listener: ITextListener?) {

    private var text: String = ""
    /**
     * An insertion-ordered map from title to url. Each setAgreement clears it, and passing the
     * same title twice keeps one entry holding the second url.
     */
    private val links = LinkedHashMap<String, String>()
    private var color = Color.parseColor("#52C8FF")
    private var underline = false

    fun setAgreement(text: String, key1: String, key2: String, url1: String, url2: String): AgreementSpannable {
        this.text = text
        links.clear()
        links[key1] = url1
        links[key2] = url2
        return this
    }

    fun setAgreement(text: String, key: String, url: String): AgreementSpannable {
        this.text = text
        links.clear()
        links[key] = url
        return this
    }

    fun setLinkColor(@ColorRes colorRes: Int, underline: Boolean): AgreementSpannable {
        // Without a context, the colour keeps its current value.
        context?.let { color = ContextCompat.getColor(it, colorRes) }
        this.underline = underline
        return this
    }

    fun bindTo(textView: TextView?) {
        if (textView == null) return
        LinkTextHelper.Builder()
            .setTextView(textView)
            .setContent(text)
            .setLinkPairs(links.keys.map { Pair(it, color) })
            .setUnderline(underline)
            .setListener(object : OnLinkClickListener {
                override fun onLinkClick(view: View, link: String) {
                    listener?.onClickText(links[link])
                }
            })
            .build()
        // A transparent highlight hides the tap highlight on the link text.
        textView.highlightColor = Color.TRANSPARENT
    }
}
