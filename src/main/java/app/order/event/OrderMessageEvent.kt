/*
 * Wraps a list of shopping cart detail entities as a data-class event payload.
 */
package app.order.event

import com.raltevex.mym.http.model.bean.CarBean

data class OrderMessageEvent(val validShoppingCartDetailsList: List<CarBean.MymShoppingCartDetailsEntity>)
