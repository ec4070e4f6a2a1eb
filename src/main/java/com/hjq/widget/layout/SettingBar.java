/*
 * Builds a horizontal row of two TextViews in code, a left label and a right value, and fills them
 * from XML attributes read by name. The right view has width 0 and weight 1, so it takes all space
 * left after the label, and its end-gravity text sits against the row's right edge. Setters return
 * the bar so calls can be chained.
 */
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置条: a left label and a right value in one row. XML: android:text or app:bar_leftText sets
 * the left text, app:bar_rightText the right text (read by attribute name).
 */
public class SettingBar extends LinearLayout {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private final TextView mLeftView;
    private final TextView mRightView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftView = new TextView(context);
        mRightView = new TextView(context);
        mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mRightView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (attrs != null) {
            CharSequence left = readText(context, attrs, APP_NS, "bar_leftText");
            // Without bar_leftText the left label falls back to android:text. With neither
            // attribute the label is set to null, which shows as empty.
            if (left == null) {
                left = readText(context, attrs, "http://schemas.android.com/apk/res/android", "text");
            }
            mLeftView.setText(left);
            mRightView.setText(readText(context, attrs, APP_NS, "bar_rightText"));
        }
    }

    private static CharSequence readText(Context context, AttributeSet attrs, String ns, String name) {
        // A resource reference such as @string/name gives a non-zero id and is resolved to its
        // text. A literal gives 0, so the raw attribute string is returned, and an absent
        // attribute gives null.
        int resId = attrs.getAttributeResourceValue(ns, name, 0);
        if (resId != 0) {
            return context.getText(resId);
        }
        return attrs.getAttributeValue(ns, name);
    }

    public SettingBar setLeftText(CharSequence text) {
        mLeftView.setText(text);
        return this;
    }

    public SettingBar setRightText(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public CharSequence getRightText() {
        return mRightView.getText();
    }

    public TextView getRightView() {
        return mRightView;
    }
}
