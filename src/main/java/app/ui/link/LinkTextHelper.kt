/*
 * Turns a content string into a SpannableString with clickable ranges and sets it on a TextView.
 * The Builder collects the view, content, links or link pairs, color, underline, listener and
 * movement method, and build hands them to linkify. linkify picks one path: link pairs through
 * applyLinkPairs with PairLinkClickSpan, otherwise plain links through applyLinks with
 * LinkClickSpan, otherwise plain text. Both span paths then install a movement method so that taps
 * reach the spans.
 */
package app.ui.link

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.raltevex.mym.ui.views.internal.OnLinkClickListener
import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Pattern
import kotlin.Pair

object LinkTextHelper {

    private fun setSpans(textView: TextView, map: HashMap<String, String>, contentStr: String) {
        val contentSpannableString = SpannableString(contentStr)

        for ((key, value) in map) {
            if (android.text.TextUtils.isEmpty(key) || android.text.TextUtils.isEmpty(value)) {
                continue
            }

            val index = contentStr.indexOf(key)
            if (index >= 0)
                contentSpannableString.setSpan(PlainLinkSpan(), index, index + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        textView.text = contentSpannableString
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun applyLinks(textView: TextView, content: String, links: List<String>, color: Int, underline: Boolean, listener: OnLinkClickListener?, method: LinkMovementMethod?) {
        val contentSpannableString = SpannableString(content)

        for (link in links) {
            if (android.text.TextUtils.isEmpty(link)) {
                continue
            }
            // Each link is compiled as a regular expression, so every match gets a span and regex
            // metacharacters in a link are interpreted; e.g. link "Terms" in "Terms and Terms"
            // spans 0–5 and 10–15.
            val matcher = Pattern.compile(link).matcher(content)
            while (matcher.find()) {
                contentSpannableString.setSpan(
                    LinkClickSpan(listener, link, color, underline),
                    matcher.start(),
                    matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        textView.text = contentSpannableString
        // A LinkMovementMethod must be installed for ClickableSpans to receive taps; without a
        // caller-supplied one, the shared singleton instance is used.
        if (method != null)
            textView.movementMethod = method
        else
            textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Each pair's first value is the text to find and its second value is the color its span draws
     * in.
     */
    private fun applyLinkPairs(textView: TextView, content: String, linkPairs: List<Pair<String, Int>>, underline: Boolean, listener: OnLinkClickListener?, method: LinkMovementMethod?) {
        val contentSpannableString = SpannableString(content)

        for (pair in linkPairs) {
            val key = pair.first
            if (android.text.TextUtils.isEmpty(key)) {
                continue
            }
            // Only the first literal occurrence of each key is spanned; e.g. key "Terms" in "Terms
            // and Terms" spans only 0–5, and a key absent from the content is skipped.
            val index = content.indexOf(key)
            if (index >= 0)
                contentSpannableString.setSpan(PairLinkClickSpan(listener, pair, underline), index, index + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = contentSpannableString
        if (method != null)
            textView.movementMethod = method
        else
            textView.movementMethod = LinkMovementMethod.getInstance()
    }

    // Link pairs take precedence over plain links; with neither, the content is set as plain text.
    fun linkify(textView: TextView?, content: String, links: List<String>?, color: Int, underline: Boolean, listener: OnLinkClickListener?, method: LinkMovementMethod?, linkPairs: List<Pair<String, Int>>?) {
        // A null TextView throws IllegalStateException instead of being silently ignored.
        if (textView == null) {
            throw IllegalStateException("the TextView must not null")
        }
        // Null and empty lists are treated the same, so with neither pairs nor links the content
        // is set unstyled and the movement method is left unchanged.
        if ((links == null || links.isEmpty()) && (linkPairs == null || linkPairs.isEmpty())) {
            textView.text = content
        } else {
            // When both lists are non-empty, only the pairs are applied and the plain links, along
            // with the color, are ignored.
            if (linkPairs != null && !linkPairs.isEmpty()) {
                applyLinkPairs(textView, content, linkPairs, underline, listener, method)
            } else if (links != null && !links.isEmpty()) {
                applyLinks(textView, content, links, color, underline, listener, method)
            }
        }
    }

    /**
     * Fluent setters each return this; setTextView and setContent must be called before build,
     * because reading an unset lateinit property throws UninitializedPropertyAccessException.
     */
    class Builder {
        private lateinit var mTextView: TextView
        private lateinit var mContent: String
        /**
         * The empty defaults mean a build with no links or pairs just sets the content as plain
         * text.
         */
        private var links: List<String> = ArrayList()
        private var linkPairs: List<Pair<String, Int>> = ArrayList()
        /**
         * Default span color, used only by the plain-links path; link pairs carry their own
         * colors.
         */
        private var color = -0x1000000
        private var underline = false
        private var movementMethod: LinkMovementMethod? = null
        private var listener: OnLinkClickListener? = null

        fun setTextView(textView: TextView): Builder {
            this.mTextView = textView
            return this
        }

        fun setContent(content: String): Builder {
            this.mContent = content
            return this
        }

        /**
         * Replaces any previously set links with a single-element list rather than appending.
         */
        fun setLink(link: String): Builder {
            return setLinksArray(arrayOf(link))
        }

        fun setLinks(links: List<String>): Builder {
            this.links = links
            return this
        }

        fun setColor(color: Int): Builder {
            this.color = color
            return this
        }

        fun setUnderline(underline: Boolean): Builder {
            this.underline = underline
            return this
        }

        fun setMovementMethod(method: LinkMovementMethod): Builder {
            this.movementMethod = method
            return this
        }

        fun setListener(listener: OnLinkClickListener): Builder {
            this.listener = listener
            return this
        }

        fun setLinksArray(links: Array<String>): Builder {
            return setLinks(links.asList())
        }

        fun setLinkPairs(linkPairs: List<Pair<String, Int>>): Builder {
            this.linkPairs = linkPairs
            return this
        }

        /**
         * Applies the spans to the TextView immediately and returns nothing.
         */
        fun build() {
            linkify(mTextView, mContent, links, color, underline, listener, movementMethod, linkPairs)
        }

    }
}
