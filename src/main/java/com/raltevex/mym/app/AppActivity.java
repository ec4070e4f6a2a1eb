/*
 * Base activity combining ToastAction and TitleBarAction. After the layout is set, it finds the
 * first TitleBar under the content view, caches it and routes its clicks back to this activity,
 * with the left item acting as back. setTitle sends titles to both the window and the bar. As the
 * default HTTP listener, success does nothing and failure shows the exception message as a toast.
 */
package com.raltevex.mym.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.http.listener.OnHttpListener;
import com.raltevex.mym.action.TitleBarAction;
import com.raltevex.mym.action.ToastAction;

/**
 * 业务 Activity 基类: title bar, toasts and the host side of every HTTP callback.
 */
public abstract class AppActivity extends BaseActivity
        implements ToastAction, TitleBarAction, OnHttpListener<Object> {

    /** 标题栏对象 */
    private TitleBar mTitleBar;

    @Override
    protected void initLayout() {
        super.initLayout();
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }
    }

    @Override
    public TitleBar getTitleBar() {
        // Only a found bar is cached; a null result is searched for again on the next call.
        if (mTitleBar == null) {
            mTitleBar = obtainTitleBar((ViewGroup) findViewById(android.R.id.content));
        }
        return mTitleBar;
    }

    /** 设置标题栏的标题 */
    @Override
    public void setTitle(@StringRes int id) {
        // The resource is resolved here so both window and bar get the same text from the
        // CharSequence overload.
        setTitle(getString(id));
    }

    /** 设置标题栏的标题 */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    /** 标题栏左边的 View 被点击了 */
    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        // A null exception gives null toast text.
        toast(e == null ? null : e.getMessage());
    }
}
