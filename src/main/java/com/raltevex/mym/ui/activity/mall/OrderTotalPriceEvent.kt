/*
 * Carries an order total as display text rather than a number.
 */
package com.raltevex.mym.ui.activity.mall

data class OrderTotalPriceEvent(val total: String)
