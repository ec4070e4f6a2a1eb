// Stand-in for the hjq ToastUtils library (com.hjq.toast): the look of a toast.
package com.hjq.toast.config;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface IToastStyle {

    Drawable getBackgroundDrawable(Context context);

    float getTextSize(Context context);

    int getHorizontalPadding(Context context);

    int getVerticalPadding(Context context);
}
