/*
 * Base fragment that inflates the layout given by getLayoutId(). Once the view exists, it stores
 * the view and calls initView then initData, so subclasses look up views before filling them.
 * findViewById, getApplication and finish wrap the root view and host activity, returning null or
 * doing nothing when either is missing. Like AppActivity, it is a default HTTP listener that
 * toasts failure messages.
 */
package com.raltevex.mym.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hjq.base.action.ClickAction;
import com.hjq.http.listener.OnHttpListener;
import com.raltevex.mym.action.ToastAction;

/**
 * 业务 Fragment 基类: inflates getLayoutId(), then runs initView and initData.
 */
public abstract class AppFragment<A extends AppActivity> extends Fragment
        implements ClickAction, ToastAction, OnHttpListener<Object> {

    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 or less yields no view; onViewCreated is then never called, so initView
        // and initData never run.
        if (getLayoutId() > 0) {
            return inflater.inflate(getLayoutId(), container, false);
        }
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment doesn't hold a destroyed view tree.
        mRootView = null;
    }

    /** 获取布局 ID */
    protected abstract int getLayoutId();

    /** 初始化控件 */
    protected abstract void initView();

    /** 初始化数据 */
    protected abstract void initData();

    /** 获取 Application 对象 */
    public Application getApplication() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getApplication();
    }

    /** 根据 id 查找 View */
    public <V extends View> V findViewById(@IdRes int id) {
        // Falls back to getView() when called before onViewCreated has stored the root.
        View root = mRootView != null ? mRootView : getView();
        return root == null ? null : root.findViewById(id);
    }

    /** 销毁当前 Fragment 所在的 Activity */
    public void finish() {
        Activity activity = getActivity();
        // Skips a second finish while the activity is already finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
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
