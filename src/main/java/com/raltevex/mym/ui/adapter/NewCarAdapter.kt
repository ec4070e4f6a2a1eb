/*
 * Ties cart detail entries to the cart_item layout through BaseQuickAdapter and also keeps its own
 * reference to the list it was built with.
 */
package com.raltevex.mym.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raltevex.mym.R
import com.raltevex.mym.http.model.bean.CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2 as varidShoppingCartDetailsListDTO

class NewCarAdapter(data: MutableList<varidShoppingCartDetailsListDTO>) :
    BaseQuickAdapter<varidShoppingCartDetailsListDTO, BaseViewHolder>(R.layout.cart_item, data) {
    /**
     * Assigned once in init from the constructor argument and never reassigned in this class.
     */
    private var goodsBean: MutableList<varidShoppingCartDetailsListDTO>

    init {
        goodsBean = data
    }

    override fun convert(holder: BaseViewHolder, item: varidShoppingCartDetailsListDTO) {

    }

    fun controlGoods(goodsId: Int, state: Boolean) {
        for (goods in goodsBean) {
        }
    }
}
