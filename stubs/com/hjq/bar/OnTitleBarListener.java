// Stand-in for the hjq TitleBar library (com.hjq.bar): the bar's click callbacks.
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    default void onLeftClick(View view) {}

    default void onTitleClick(View view) {}

    default void onRightClick(View view) {}
}
