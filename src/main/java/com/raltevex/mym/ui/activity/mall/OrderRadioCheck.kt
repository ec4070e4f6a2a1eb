/*
 * Wraps a mutable list of cart item IDs in a data class for passing between components.
 */
package com.raltevex.mym.ui.activity.mall

data class OrderRadioCheck(val commitGoodsList: MutableList<Int>)//选中的购物车ID
