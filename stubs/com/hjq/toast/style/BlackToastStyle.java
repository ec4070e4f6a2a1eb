// Stand-in for the hjq ToastUtils library (com.hjq.toast): white text on a dark rounded background (sizes in pixels,
// from 14sp text, 24dp/16dp padding and a 10dp corner, as the library's style).
package com.hjq.toast.style;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import com.hjq.toast.config.IToastStyle;

public class BlackToastStyle implements IToastStyle {

    @Override
    public Drawable getBackgroundDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xB3000000);
        drawable.setCornerRadius(px(context, TypedValue.COMPLEX_UNIT_DIP, 10));
        return drawable;
    }

    @Override
    public float getTextSize(Context context) {
        return px(context, TypedValue.COMPLEX_UNIT_SP, 14);
    }

    @Override
    public int getHorizontalPadding(Context context) {
        return (int) px(context, TypedValue.COMPLEX_UNIT_DIP, 24);
    }

    @Override
    public int getVerticalPadding(Context context) {
        return (int) px(context, TypedValue.COMPLEX_UNIT_DIP, 16);
    }

    private static float px(Context context, int unit, float value) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }
}
