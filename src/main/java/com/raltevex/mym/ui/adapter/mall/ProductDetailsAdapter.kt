/*
 * Gives a multi-type list adapter two row layouts chosen by position alone: even positions use
 * product_banner and odd positions product_details, whatever the item is. convert binds nothing,
 * so each row shows its layout as inflated.
 */
package com.raltevex.mym.ui.adapter.mall

import android.content.Context
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raltevex.mym.R

class ProductDetailsAdapter(mContext: Context, data: MutableList<Any>) :
    BaseDelegateMultiAdapter<Any, BaseViewHolder>(data) {

    private var TYPE_BANNER = 0
    private val TYPE_CONTENT = 1
    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<Any>() {
            override fun getItemType(list: List<Any>, position: Int): Int {
                return if (position % 2 == 0) {
                    TYPE_BANNER
                } else {
                    TYPE_CONTENT
                }
            }
        })
        val multiTypeDelegate = getMultiTypeDelegate()
        // The layouts are registered on the delegate set just above, so setMultiTypeDelegate must
        // come first; the !! throws if no delegate is set.
        multiTypeDelegate!!.addItemType(TYPE_CONTENT, R.layout.product_details)
            .addItemType(TYPE_BANNER, R.layout.product_banner)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
    }
}
