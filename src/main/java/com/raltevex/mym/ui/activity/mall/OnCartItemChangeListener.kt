/*
 * Reports a cart item change with its ids and request type.
 */
package com.raltevex.mym.ui.activity.mall

interface OnCartItemChangeListener {
    fun onCartItemChanged(shoppingCartId: String, pactGoodsSpecId: String, requestType: String)
}
