/*
 * Immutable event object whose only property is a list of cart line items.
 */
package com.raltevex.mym.ui.activity.mall

import com.raltevex.mym.http.model.bean.CarBean

data class OrderMessageEvent(
    val validShoppingCartDetailsList: List<CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2>
)
