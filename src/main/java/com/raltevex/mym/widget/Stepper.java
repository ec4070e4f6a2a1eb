/*
 * Lays out three TextViews in a row: a minus, the value and a plus. The two buttons go through
 * changeValue, which applies the floor of 1, updates the shown value and then tells the listener
 * with the value as text.
 */
package com.raltevex.mym.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity stepper: "-" value "+". Each change reports the new value as text; the value stays
 * at 1 or more. {@link #getData()} carries the item the stepper is bound to.
 */
public class Stepper extends LinearLayout {

    private final TextView mMinusView;
    private final TextView mValueView;
    private final TextView mPlusView;
    private int mValue = 1;
    private Object mData;
    private OnChangeValueListener mListener;

    public Stepper(Context context) {
        this(context, null);
    }

    public Stepper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mMinusView = newCell(context, "-");
        mValueView = newCell(context, "1");
        mPlusView = newCell(context, "+");
        mMinusView.setOnClickListener(v -> changeValue(mValue - 1));
        mPlusView.setOnClickListener(v -> changeValue(mValue + 1));
    }

    private TextView newCell(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // A minimum width of 28 dp in pixels, for example 84 px at density 3.
        view.setMinWidth((int) (28 * context.getResources().getDisplayMetrics().density));
        view.setText(text);
        addView(view);
        return view;
    }

    private void changeValue(int value) {
        // Minus at 1 asks for 0 and is ignored, and an unchanged value is ignored too, so neither
        // case reaches the listener.
        if (value < 1 || value == mValue) {
            return;
        }
        // The value is shown before the listener runs, so the display is already updated when the
        // listener is called.
        setInputValue(value);
        if (mListener != null) {
            mListener.onChangeValue(String.valueOf(mValue));
        }
    }

    /** Shows the value without reporting a change. */
    public void setInputValue(int value) {
        mValue = value;
        mValueView.setText(String.valueOf(value));
    }

    public Object getData() {
        return mData;
    }

    /**
     * Holds whatever the caller binds to the stepper; the stepper itself never reads it.
     */
    public void setData(Object data) {
        mData = data;
    }

    public void setOnChangeValueListener(OnChangeValueListener listener) {
        mListener = listener;
    }

    public interface OnChangeValueListener {
        void onChangeValue(String value);
    }
}
