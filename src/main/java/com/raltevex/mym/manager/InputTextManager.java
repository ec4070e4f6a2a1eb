/*
 * Enables a button-like view only while all watched text fields are non-empty. Builder collects
 * the fields and the main view. build attaches one shared watcher to every field and sets the
 * initial state, and each later edit re-runs notifyChanged.
 */
package com.raltevex.mym.manager;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本输入辅助类: the main view is enabled only while every added view holds text.
 */
public final class InputTextManager implements TextWatcher {

    private final View mView;
    private final List<TextView> mViewSet;

    private InputTextManager(View view, List<TextView> views) {
        mView = view;
        mViewSet = views;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyChanged();
    }

    public void notifyChanged() {
        // With no main view set there is nothing to toggle, although the watchers stay attached.
        if (mView == null) {
            return;
        }
        // With no fields added, the loop is skipped and the main view is enabled.
        for (TextView view : mViewSet) {
            // Only exactly empty text disables; a field holding just a space counts as filled.
            if ("".equals(view.getText().toString())) {
                mView.setEnabled(false);
                return;
            }
        }
        mView.setEnabled(true);
    }

    public static final class Builder {

        private final Activity mActivity;
        private View mView;
        private final List<TextView> mViewSet = new ArrayList<>();

        private Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder addView(TextView view) {
            if (view != null) {
                mViewSet.add(view);
            }
            return this;
        }

        public Builder setMain(View view) {
            mView = view;
            return this;
        }

        public InputTextManager build() {
            InputTextManager helper = new InputTextManager(mView, mViewSet);
            for (TextView view : mViewSet) {
                view.addTextChangedListener(helper);
            }
            // Applies the rule once at build time, so prefilled fields already decide the main
            // view's state before any typing.
            helper.notifyChanged();
            return helper;
        }
    }
}
