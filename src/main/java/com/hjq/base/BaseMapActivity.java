/*
 * Adds a hook to the base screen setup that runs after initView and before initData. It receives
 * the saved state bundle from onCreate, which is null on a fresh start.
 */
package com.hjq.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Activity base for screens holding a map view: the onCreate bundle is handed to
 * initViewAndData so the screen can forward it to its MapView.
 */
public abstract class BaseMapActivity extends BaseActivity {

    @Override
    protected void initActivity(@Nullable Bundle savedInstanceState) {
        initLayout();
        initView();
        initViewAndData(savedInstanceState);
        initData();
    }

    protected abstract void initViewAndData(@Nullable Bundle savedInstanceState);
}
