/*
 * Supplies the payment-mode tag views: each string becomes a TextView inflated from select_tv
 * against the builder's tagLayout, which is not attached, with the string as its text.
 */
package com.raltevex.mym.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.raltevex.mym.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class SelectTagAdapter(private val list: List<String>, private val inflater: LayoutInflater,private val builder: LuxuryProductDetailDialig.Builder)
    : TagAdapter<String>(list) {

    override fun getView(parent: FlowLayout, position: Int, user: String): View {
        var tv = inflater.inflate(R.layout.select_tv, builder.tagLayout, false) as TextView
        tv.setText(user)
        return tv
    }
}
