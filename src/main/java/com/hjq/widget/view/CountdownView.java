/*
 * A text view that, once start() is called, disables itself and shows the remaining seconds. It
 * does this by posting itself as a Runnable once a second until the count reaches zero, and then
 * stop() puts back the text it had before and enables it again. mCurrentSecond is shared by start,
 * run and stop, and both start and stop remove any pending tick first, so only one countdown is
 * ever queued.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 验证码倒计时: start() disables the view and counts down once a second, then restores its text.
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    /** 秒数单位文本 */
    private static final String TIME_UNIT = "S";

    /**
     * Length of every countdown in seconds; nothing shown changes it, so each start counts from
     * 60.
     */
    private int mTotalSecond = 60;
    private int mCurrentSecond;
    private CharSequence mRecordText;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 开始倒计时 */
    public void start() {
        removeCallbacks(this);
        mRecordText = getText();
        setEnabled(false);
        mCurrentSecond = mTotalSecond;
        post(this);
    }

    /** 结束倒计时 */
    public void stop() {
        removeCallbacks(this);
        mCurrentSecond = 0;
        setText(mRecordText);
        setEnabled(true);
    }

    @Override
    public void run() {
        if (mCurrentSecond == 0) {
            stop();
        } else {
            // The count drops before it is shown, so starting at 60 the first text is "59 S" and
            // the last is "0 S"; the tick after that finds 0 and calls stop().
            mCurrentSecond--;
            setText(mCurrentSecond + " " + TIME_UNIT);
            postDelayed(this, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending tick so a detached view gets no more updates; stop() isn't called, so
        // the view keeps its countdown text and stays disabled.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
