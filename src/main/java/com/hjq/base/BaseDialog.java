/*
 * Builds an AppCompatDialog through a fluent Builder that stores the content view, window settings
 * and listeners until create() applies them. After creation, each setter also writes through to
 * the live dialog or its window. The dialog registers itself as the framework's only show and
 * dismiss listener and fans each event out to its own lists, so any number of listeners can be
 * added. The type parameter B lets subclass builders keep their own type through chained calls,
 * and show() creates the dialog on first use and reuses it afterwards.
 */
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.hjq.base.action.AnimAction;
import com.hjq.base.action.ResourcesAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog 基类: built and shown through {@link Builder}.
 */
public class BaseDialog extends AppCompatDialog
        implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    private final List<OnShowListener> mShowListeners = new ArrayList<>();
    private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

    /**
     * The no-title request is made in the constructor because a window feature must be requested
     * before any content is set.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setOnShowListener(this);
        super.setOnDismissListener(this);
    }

    public void addOnShowListener(OnShowListener listener) {
        if (listener != null) mShowListeners.add(listener);
    }

    public void addOnDismissListener(OnDismissListener listener) {
        if (listener != null) mDismissListeners.add(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Iterates over a copy so that a listener which adds another listener during the callback
        // does not cause a ConcurrentModificationException.
        for (OnShowListener listener : new ArrayList<>(mShowListeners)) {
            listener.onShow(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        for (OnDismissListener listener : new ArrayList<>(mDismissListeners)) {
            listener.onDismiss(this);
        }
    }

    /** 显示监听器 */
    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    /** 销毁监听器 */
    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    /**
     * The fields hold the requested settings until create(). mDialog stays null until then, and
     * isCreated() checks it to decide whether a setter must also update the live dialog.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener, ResourcesAction {

        private final Context mContext;
        private BaseDialog mDialog;
        private View mContentView;

        private int mAnimStyle = AnimAction.ANIM_DEFAULT;
        private int mGravity = Gravity.NO_GRAVITY;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;

        private final List<OnShowListener> mShowListeners = new ArrayList<>();
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();
        /**
         * Bound to the main looper, so post and postDelayed run their tasks on the UI thread
         * whichever thread calls them.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(@LayoutRes int id) {
            // Inflating against a throwaway FrameLayout, without attaching, gives the root
            // FrameLayout.LayoutParams, so its XML width, height and layout_gravity can be read
            // below.
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            if (mContentView == null) {
                return (B) this;
            }
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            // The layout's size is taken only while both sizes are still WRAP_CONTENT, so an
            // explicit setWidth or setHeight made earlier wins. Example: a root with a
            // match_parent width sets mWidth to MATCH_PARENT.
            if (params != null && mWidth == ViewGroup.LayoutParams.WRAP_CONTENT && mHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                setWidth(params.width);
                setHeight(params.height);
            }
            if (mGravity == Gravity.NO_GRAVITY && params instanceof FrameLayout.LayoutParams) {
                int gravity = ((FrameLayout.LayoutParams) params).gravity;
                // UNSPECIFIED_GRAVITY means the XML had no layout_gravity, so nothing is copied.
                if (gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                    setGravity(gravity);
                }
            }
            // With no gravity from the caller or the layout, the dialog is centred.
            if (mGravity == Gravity.NO_GRAVITY) {
                setGravity(Gravity.CENTER);
            }
            if (isCreated()) {
                mDialog.setContentView(mContentView);
            }
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            if (isCreated()) {
                mDialog.getWindow().setGravity(gravity);
            }
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            updateWindowSize();
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            updateWindowSize();
            return (B) this;
        }

        /**
         * Before create() only the fields change; create() later copies them into the window
         * attributes.
         */
        private void updateWindowSize() {
            if (isCreated() && mDialog.getWindow() != null) {
                mDialog.getWindow().setLayout(mWidth, mHeight);
            }
        }

        public B setAnimStyle(int style) {
            mAnimStyle = style;
            // ANIM_DEFAULT leaves the theme's animation in place; any other style, including
            // ANIM_EMPTY (0), is applied.
            if (isCreated() && style != AnimAction.ANIM_DEFAULT) {
                mDialog.getWindow().setWindowAnimations(style);
            }
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (isCreated()) mDialog.setCancelable(cancelable);
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            if (isCreated()) mDialog.setCanceledOnTouchOutside(cancel);
            return (B) this;
        }

        public B addOnShowListener(OnShowListener listener) {
            // Before creation the listener is queued and handed over in create(); after creation
            // it goes straight to the dialog.
            if (isCreated()) mDialog.addOnShowListener(listener); else mShowListeners.add(listener);
            return (B) this;
        }

        public B addOnDismissListener(OnDismissListener listener) {
            if (isCreated()) mDialog.addOnDismissListener(listener); else mDismissListeners.add(listener);
            return (B) this;
        }

        /** 创建对话框 */
        public BaseDialog create() {
            // create() requires a content view and throws IllegalArgumentException without one.
            if (mContentView == null) {
                throw new IllegalArgumentException("are you ok?");
            }
            if (mGravity == Gravity.NO_GRAVITY) {
                mGravity = Gravity.CENTER;
            }
            // Each create() call builds a new dialog and replaces mDialog; show() avoids this by
            // creating the dialog only once.
            mDialog = new BaseDialog(mContext, 0);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            for (OnShowListener l : mShowListeners) mDialog.addOnShowListener(l);
            for (OnDismissListener l : mDismissListeners) mDialog.addOnDismissListener(l);
            Window window = mDialog.getWindow();
            if (window != null) {
                // A transparent window background leaves only the content view's own background
                // visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = mWidth;
                params.height = mHeight;
                params.gravity = mGravity;
                if (mAnimStyle != AnimAction.ANIM_DEFAULT) {
                    params.windowAnimations = mAnimStyle;
                }
                window.setAttributes(params);
            }
            return mDialog;
        }

        public boolean isCreated() {
            return mDialog != null;
        }

        public boolean isShowing() {
            return isCreated() && mDialog.isShowing();
        }

        public void show() {
            if (!isCreated()) {
                create();
            }
            mDialog.show();
        }

        public void dismiss() {
            // Does nothing if the dialog was never created.
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public Context getContext() {
            return mContext;
        }

        public Activity getActivity() {
            Context context = mContext;
            // Unwraps ContextWrapper layers until one of them is an Activity. An application
            // context, or any chain without an Activity, returns null.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            // Returns null, rather than throwing, before a content view is set.
            if (mContentView == null) {
                return null;
            }
            return mContentView.findViewById(id);
        }

        /**
         * Null entries are skipped. Clicks reach the builder's onClick, which does nothing unless
         * a subclass overrides it.
         */
        public void setOnClickListener(View... views) {
            for (View view : views) {
                if (view != null) view.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(@NonNull View view) {
        }

        public boolean post(Runnable runnable) {
            return mHandler.post(runnable);
        }

        public boolean postDelayed(Runnable runnable, long delayMillis) {
            return mHandler.postDelayed(runnable, delayMillis);
        }
    }
}
