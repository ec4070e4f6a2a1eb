/*
 * Lets an implementer register itself as the click listener on several views in one call and
 * handle the clicks in onClick, which does nothing unless overridden.
 */
package com.hjq.base.action;

import android.view.View;

/** Click handling for screens and fragments: they listen to the views they register. */
public interface ClickAction extends View.OnClickListener {

    /** 设置点击事件 (null views are skipped) */
    default void setOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    default void onClick(View view) {
    }
}
