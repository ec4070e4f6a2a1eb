/*
 * Integer codes for blank, title and normal date cells, reached from Java through the DateBeanKt
 * class.
 */
@file:JvmName("DateBeanKt")

package com.raltevex.mym.ui.views.calendarview.bean

const val TYPE_DATE_BLANK = 0
const val TYPE_DATE_TITLE = 1
const val TYPE_DATE_NORMAL = 2
