/*
 * Shows the product detail layout as a screen; its view and data setup hooks do nothing, so no
 * content is bound to that layout.
 */
package com.raltevex.mym.ui.activity.mall

import android.widget.TextView
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity

/**
 *
 * 新商品
 */
class NewProductDetail2Activity : AppActivity() {

    private val addCartView by lazy { findViewById(R.id.tv_add_cart) as TextView? }

    override fun getLayoutId(): Int {
        return R.layout.activity_product_detail
    }


    override fun initView() {
    }

    override fun initData() {
    }
}
