/*
 * Copies the edited remark text into one entry of the submit-order activity's validDetailsList,
 * logging the text before, during and after every change.
 */
package com.raltevex.mym.ui.activity.mall

import android.text.Editable
import android.text.TextWatcher
import android.util.Log

class  RemarkTextWatcher(private val activity: SubmitOrderActivity, private val index: Int): TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        Log.e("TextInputEditText", "beforeTextChanged 修改前：" + charSequence)
    }
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        Log.e("TextInputEditText", "onTextChanged 修改中：" + charSequence)
    }
    override fun afterTextChanged(editable: Editable) {
        Log.e("TextInputEditText", "afterTextChanged 修改后：" + editable)
        // Runs on every edit, so the stored remark always matches the field; the list must be
        // non-null and the index in range, or this throws.
        activity.validDetailsList!![index].remark = editable.toString()
    }
}
