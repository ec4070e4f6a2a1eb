/*
 * Base RecyclerView adapter that keeps a list of items and reports each change with the matching
 * notify call, so row updates line up with the data. setData stores the caller's list itself, so
 * later edits through this adapter change that list too. Every editing method goes through
 * writable(), which swaps in an ArrayList copy when the stored list is null or neither an
 * ArrayList nor a LinkedList.
 */
package com.raltevex.mym.app;

import android.content.Context;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据适配器基类: holds the item list of a {@link BaseAdapter}.
 */
public abstract class AppAdapter<T> extends BaseAdapter<AppAdapter<T>.AppViewHolder> {

    /** 列表数据 */
    private List<T> mDataSet = new ArrayList<>();

    public AppAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    /** 获取数据总数 */
    public int getCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /** 设置新的数据 (the list itself is kept) */
    public void setData(List<T> data) {
        // The caller's list is kept by reference, not copied; null is allowed and counts as empty.
        mDataSet = data;
        notifyDataSetChanged();
    }

    /** 获取当前数据 */
    public List<T> getData() {
        return mDataSet;
    }

    /** 追加一些数据 */
    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (mDataSet == null || mDataSet.isEmpty()) {
            // With nothing held yet, a full refresh is used and the incoming list is copied rather
            // than kept.
            setData(new ArrayList<>(data));
            return;
        }
        writable().addAll(data);
        // Start of the inserted range: 10 items plus 5 new gives size 15, so positions 10 to 14
        // are announced.
        notifyItemRangeInserted(mDataSet.size() - data.size(), data.size());
    }

    /** 清空当前数据 */
    public void clearData() {
        if (mDataSet == null || mDataSet.isEmpty()) {
            return;
        }
        writable().clear();
        notifyDataSetChanged();
    }

    /** 获取某个位置上的数据 */
    public T getItem(@IntRange(from = 0) int position) {
        // Out-of-range positions or null data throw here.
        return mDataSet.get(position);
    }

    /** 更新某个位置上的数据 */
    public void setItem(@IntRange(from = 0) int position, T item) {
        writable().set(position, item);
        notifyItemChanged(position);
    }

    /** 添加单条数据 */
    public void addItem(T item) {
        addItem(getCount(), item);
    }

    public void addItem(@IntRange(from = 0) int position, T item) {
        List<T> list = writable();
        // A position at or past the end appends instead; addItem(99, x) on 3 items adds and
        // notifies at position 3.
        if (position < list.size()) {
            list.add(position, item);
        } else {
            list.add(item);
            position = list.size() - 1;
        }
        notifyItemInserted(position);
    }

    /** 删除单条数据 */
    public void removeItem(T item) {
        // Uses equals() and removes only the first match.
        int index = mDataSet == null ? -1 : mDataSet.indexOf(item);
        if (index != -1) {
            removeItem(index);
        }
    }

    public void removeItem(@IntRange(from = 0) int position) {
        // An out-of-range position throws from the list before any notify.
        writable().remove(position);
        notifyItemRemoved(position);
    }

    /** The data list, copied first when it is null or cannot be changed. */
    private List<T> writable() {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        } else if (!(mDataSet instanceof ArrayList) && !(mDataSet instanceof java.util.LinkedList)) {
            mDataSet = new ArrayList<>(mDataSet);
        }
        return mDataSet;
    }

    /**
     * Inner class, so each holder belongs to its adapter instance; it only passes a layout id or a
     * ready item view to BaseAdapter's holder.
     */
    public abstract class AppViewHolder extends BaseAdapter<AppAdapter<T>.AppViewHolder>.ViewHolder {

        public AppViewHolder(@LayoutRes int id) {
            super(id);
        }

        public AppViewHolder(View itemView) {
            super(itemView);
        }
    }
}
