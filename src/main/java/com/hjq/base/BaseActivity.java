/*
 * Runs each screen's setup from onCreate in a fixed order: the layout from getLayoutId, then
 * initView, then initData, so views exist before data is bound to them. Subclasses supply the
 * three hooks.
 */
package com.hjq.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hjq.base.action.ClickAction;

/**
 * Activity 基类: sets the content layout, then runs initView and initData.
 */
public abstract class BaseActivity extends AppCompatActivity implements ClickAction {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity(savedInstanceState);
    }

    protected void initActivity(@Nullable Bundle savedInstanceState) {
        initLayout();
        initView();
        initData();
    }

    protected void initLayout() {
        // A layout id of 0 or less skips setContentView, which leaves the subclass to set its
        // content itself.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }

    /** 获取布局 ID */
    protected abstract int getLayoutId();

    /** 初始化控件 */
    protected abstract void initView();

    /** 初始化数据 */
    protected abstract void initData();

    public Context getContext() {
        return this;
    }
}
