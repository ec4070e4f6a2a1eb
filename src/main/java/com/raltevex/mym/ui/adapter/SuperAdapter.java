/*
 * Base for simple lists where every row uses the same layout and subclasses fill each row by
 * position. The constructor stores the caller's list reference, so the item count follows that
 * list's current size. After the caller changes the list, it must call the notify methods. Binding
 * is handed entirely to setWidget. The holder is a plain ViewHolder in which subclasses look up
 * their own views.
 */
package com.raltevex.mym.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One-layout RecyclerView adapter over a list the caller owns: every row inflates the same
 * layout and is filled by {@link #setWidget}.
 */
public abstract class SuperAdapter extends RecyclerView.Adapter<SuperAdapter.BaseViewHolder> {

    private final List<?> mList;
    private final int mLayoutId;

    public SuperAdapter(Context context, List<?> list, @LayoutRes int layoutId) {
        mList = list;
        mLayoutId = layoutId;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context carries the activity theme, which the row layouts may need.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        setWidget(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return mList == null ? 0 : mList.size();
    }

    /** 绑定条目 */
    public abstract void setWidget(BaseViewHolder holder, int position);

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
