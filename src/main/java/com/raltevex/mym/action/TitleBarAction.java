/*
 * Interface for screens that own a TitleBar: it gives empty default click handlers, so
 * implementors override only what they need. The right-title helpers all go through getTitleBar()
 * and do nothing, or return null, when there is no bar. obtainTitleBar lets an implementor find
 * its bar by walking its own view tree.
 */
package com.raltevex.mym.action;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * 标题栏意图: the screen listens to its TitleBar's left, title and right clicks.
 */
public interface TitleBarAction extends OnTitleBarListener {

    /**
     * May return null; every default method here checks for that.
     */
    TitleBar getTitleBar();

    /** 左项被点击 */
    @Override
    default void onLeftClick(View view) {
    }

    /** 标题被点击 */
    @Override
    default void onTitleClick(View view) {
    }

    /** 右项被点击 */
    @Override
    default void onRightClick(View view) {
    }

    default void setRightTitle(@StringRes int id) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            // The string is read through the bar's own context, so callers need not pass a
            // Context.
            titleBar.setRightTitle(titleBar.getContext().getString(id));
        }
    }

    default void setRightTitle(CharSequence title) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setRightTitle(title);
        }
    }

    default CharSequence getRightTitle() {
        TitleBar titleBar = getTitleBar();
        return titleBar == null ? null : titleBar.getRightTitle();
    }

    /** The first TitleBar found in the view group, depth first. */
    default TitleBar obtainTitleBar(ViewGroup group) {
        if (group == null) {
            return null;
        }
        // Children are visited in order and each ViewGroup is searched fully before its next
        // sibling, so a bar nested in an earlier child wins over one placed later at the top
        // level.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            // Checked before the ViewGroup test, so a matching view is returned without searching
            // its own children.
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar titleBar = obtainTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }
}
