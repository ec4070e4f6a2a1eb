/*
 * Configures an EditText for entering amounts: digits with an optional decimal point and no sign,
 * on a single line. A null field is ignored.
 */
package app.common.base.view.input

import android.text.InputType
import android.widget.EditText

/**
 * Input helpers for amount fields.
 */
object EditTextUtils {

    /**
     * Makes [editText] an amount field: a number keyboard with a decimal point, one line.
     */
    @JvmStatic
    fun setup(editText: EditText?) {
        editText ?: return
        editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        editText.isSingleLine = true
    }
}
