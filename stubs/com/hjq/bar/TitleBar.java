// Stand-in for the hjq TitleBar library (com.hjq.bar): a plain bar with a back word on the left, a title and a right text.
package com.hjq.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Only three plain TextViews: a fixed 返回 word on the left, a centred title taking the spare width,
 * and a right text; each tap goes to the listener if one is set.
 */
public class TitleBar extends LinearLayout {

    private final TextView mLeftView, mTitleView, mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftView = add("返回", 0);
        mTitleView = add(attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"), 1);
        mTitleView.setGravity(Gravity.CENTER);
        mRightView = add(null, 0);
        mLeftView.setOnClickListener(v -> { if (mListener != null) mListener.onLeftClick(v); });
        mTitleView.setOnClickListener(v -> { if (mListener != null) mListener.onTitleClick(v); });
        mRightView.setOnClickListener(v -> { if (mListener != null) mListener.onRightClick(v); });
    }

    private TextView add(CharSequence text, int weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(24, 24, 24, 24);
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public TitleBar setRightTitle(CharSequence title) {
        mRightView.setText(title);
        return this;
    }

    public CharSequence getRightTitle() {
        return mRightView.getText();
    }

    public TextView getRightView() {
        return mRightView;
    }
}
