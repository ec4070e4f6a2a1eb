/*
 * Collects one size choice for a goods item: the size id, its displayed name and the chosen
 * sub-size ids. Each is set by a chaining with-method that stores the value unchanged.
 */
package com.raltevex.mym.http.api

//商品添加参数集合
class SelectGoodsSizeForm {
    var goodsSizeId: String? = null
    var goodsSizeSelectName: String? = null
    /**
     * May be null or empty. The setter keeps the list reference it is given.
     */
    var selectSubGoodsSizeId: List<String>? = null

    fun withGoodsSizeId(goodsSizeId: String?): SelectGoodsSizeForm {
        this.goodsSizeId = goodsSizeId
        return this
    }
    fun withGoodsSizeSelectName(goodsSizeSelectName: String?): SelectGoodsSizeForm {
        this.goodsSizeSelectName = goodsSizeSelectName
        return this
    }
    fun withSelectSubGoodsSizeId(selectSubGoodsSizeId: List<String>?): SelectGoodsSizeForm {
        this.selectSubGoodsSizeId = selectSubGoodsSizeId
        return this
    }
}
