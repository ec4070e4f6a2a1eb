/*
 * Wraps a list of selected cart info entries as a data-class event payload.
 */
package app.order.event

import com.raltevex.mym.http.api.CreateOrderApi

data class OrderSelectCartInfo(val commitGoodsList: List<CreateOrderApi.SelectCartInfo>)
