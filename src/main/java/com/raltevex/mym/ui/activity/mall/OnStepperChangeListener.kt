/*
 * Single-method callback, usable as a lambda, receiving a cart line item and an int value.
 */
package com.raltevex.mym.ui.activity.mall

import com.raltevex.mym.http.model.bean.CarBean

fun interface OnStepperChangeListener {
    fun onStepperChange(bean: CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2?, value: Int)
}
