/*
 * Base RecyclerView adapter whose inner ViewHolder records its bound position, binds itself in
 * onBindView, and routes clicks to one item listener and to child listeners keyed by view id. The
 * adapter remembers the RecyclerView it is attached to, gives it a LinearLayoutManager when none
 * is set, and passes that RecyclerView to click callbacks. Child listeners must be registered
 * before rows are created, because each holder wires its child views only in its constructor.
 */
package com.hjq.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.action.ResourcesAction;

/**
 * RecyclerView 适配器基类: inner {@link ViewHolder} binds itself and reports item and child clicks.
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> implements ResourcesAction {

    private final Context mContext;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mItemClickListener;
    private SparseArray<OnChildClickListener> mChildClickListeners;

    /**
     * A null context throws IllegalArgumentException at once, because inflation and resource
     * look-ups all go through it.
     */
    public BaseAdapter(Context context) {
        mContext = context;
        if (mContext == null) {
            throw new IllegalArgumentException("are you ok?");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Stored before onBindView so that getViewHolderPosition and click handling see this
        // bind's position.
        holder.mViewHolderPosition = position;
        holder.onBindView(position);
    }

    public Context getContext() {
        return mContext;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // A layout manager the caller already set is kept; the default is added only when there is
        // none.
        if (mRecyclerView.getLayoutManager() == null) {
            RecyclerView.LayoutManager layoutManager = generateDefaultLayoutManager(mContext);
            if (layoutManager != null) {
                mRecyclerView.setLayoutManager(layoutManager);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Cleared so the adapter holds no RecyclerView it no longer serves; click callbacks after
        // this receive null.
        mRecyclerView = null;
    }

    /** 生成默认的布局摆放器 */
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * A later call with the same id replaces the earlier listener.
     */
    public void setOnChildClickListener(@IdRes int id, OnChildClickListener listener) {
        if (mChildClickListeners == null) {
            mChildClickListeners = new SparseArray<>();
        }
        mChildClickListeners.put(id, listener);
    }

    /** 条目 ViewHolder */
    public abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        int mViewHolderPosition;

        /**
         * Inflates against the attached RecyclerView without adding the view to it, so the root
         * gets that parent's layout params.
         */
        public ViewHolder(@LayoutRes int id) {
            this(LayoutInflater.from(getContext()).inflate(id, getRecyclerView(), false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // Always listening lets a listener set after the rows exist still get clicks.
            itemView.setOnClickListener(this);
            if (mChildClickListeners != null) {
                for (int i = 0; i < mChildClickListeners.size(); i++) {
                    // An id whose view is missing from this row's layout is skipped.
                    View childView = findViewById(mChildClickListeners.keyAt(i));
                    if (childView != null) {
                        childView.setOnClickListener(this);
                    }
                }
            }
        }

        /** 数据绑定回调 */
        public abstract void onBindView(int position);

        /** 获取 ViewHolder 位置 */
        protected final int getViewHolderPosition() {
            // 这里解释一下为什么用 mViewHolderPosition 而不用 getLayoutPosition，
            // 因为有些时候 getLayoutPosition 会返回 -1
            return mViewHolderPosition;
        }

        public final View getItemView() {
            return itemView;
        }

        public final <V extends View> V findViewById(@IdRes int id) {
            return getItemView().findViewById(id);
        }

        @Override
        public void onClick(View view) {
            int position = getViewHolderPosition();
            // Guards against a stale position. Example: a row bound at 5 and clicked after the
            // list shrank to 5 items fails 5 >= getItemCount, so no listener is called.
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            if (view == getItemView()) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mRecyclerView, view, position);
                }
                return;
            }
            if (mChildClickListeners != null) {
                // The clicked child's id selects its listener; a view with no registered id does
                // nothing.
                OnChildClickListener listener = mChildClickListeners.get(view.getId());
                if (listener != null) {
                    listener.onChildClick(mRecyclerView, view, position);
                }
            }
        }
    }

    /** RecyclerView 条目点击监听类 */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    /** RecyclerView 条目子 View 点击监听类 */
    public interface OnChildClickListener {
        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }
}
