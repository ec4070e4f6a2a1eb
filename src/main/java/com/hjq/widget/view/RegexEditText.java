/*
 * Subclasses AppCompatEditText and adds nothing: each of the three constructors, used for creation
 * in code and for layout inflation with or without a default style attribute, passes its arguments
 * straight to the superclass.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 正则输入限制编辑框 (callers use it as a plain EditText).
 */
public class RegexEditText extends AppCompatEditText {

    public RegexEditText(Context context) {
        super(context);
    }

    public RegexEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
