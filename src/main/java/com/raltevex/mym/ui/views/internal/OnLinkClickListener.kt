/*
 * Callback contract for reporting a tapped link string with its view.
 */
package com.raltevex.mym.ui.views.internal

import android.view.View

interface OnLinkClickListener {
    fun onLinkClick(view: View, link: String)
}
