/*
 * Hides the soft keyboard for the view's window, and does nothing when the view, its context or
 * the input service is null.
 */
package com.raltevex.mym.other

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View?.hideSoftKeyboard() {
    ((this?.context?.getSystemService(Context.INPUT_METHOD_SERVICE)) as? InputMethodManager)
        ?.hideSoftInputFromWindow(this?.windowToken, 0)
}
