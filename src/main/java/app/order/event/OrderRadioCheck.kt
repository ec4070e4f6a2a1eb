/*
 * Wraps a list of integers as a data-class event payload with value equality.
 */
package app.order.event

data class OrderRadioCheck(val commitGoodsList: List<Int>)
