/*
 * Bundles one string and two Double amounts into a single data-class event.
 */
package app.order.event

data class OrderTotalPriceEvent(val total: String, val totalPrice: Double, val totaLintegral: Double)
