// Stand-in for hongyangAndroid FlowLayout: the adapter giving TagFlowLayout one view per item, with preselected positions.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unlike the library's TagAdapter, this one has no onSelected, unSelected or setSelected hooks, so
 * subclasses never hear when a tag is checked.
 */
public abstract class TagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> mTagDatas;
    private final Set<Integer> mCheckedPosList = new HashSet<>();
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas != null ? datas : new ArrayList<T>();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public void setSelectedList(int... poses) {
        mCheckedPosList.clear();
        if (poses != null) {
            for (int pos : poses) {
                mCheckedPosList.add(pos);
            }
        }
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
