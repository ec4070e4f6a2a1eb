/*
 * Installs a private wrapper adapter in the RecyclerView and places the caller's adapter inside
 * it, so header views come first, then the caller's items, then footer views. The wrapper listens
 * to the inner adapter and shifts every change notification by the header count. It gives headers
 * and footers full rows in a GridLayoutManager and passes inner positions to the inner adapter.
 * getAdapter returns the caller's adapter, so outside code never sees the wrapper.
 */
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that shows header and footer views around its adapter's items.
 */
public class WrapRecyclerView extends RecyclerView {

    private final WrapAdapter mWrapAdapter = new WrapAdapter();
    private RecyclerView.Adapter<?> mRealAdapter;

    public WrapRecyclerView(@NonNull Context context) {
        super(context);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        mRealAdapter = adapter;
        mWrapAdapter.setRealAdapter(adapter);
        // Item animations are turned off on every setAdapter call, which overrides any animator
        // set before it.
        setItemAnimator(null);
        super.setAdapter(mWrapAdapter);
    }

    /** The adapter the caller set (not the wrapper). */
    @Nullable
    @Override
    public Adapter getAdapter() {
        return mRealAdapter;
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        // Headers and footers span the whole row while other items take one span. The lookup asks
        // the wrapper on each call, so headers added later are covered too.
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mWrapAdapter.isHeaderOrFooter(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V addHeaderView(@LayoutRes int id) {
        View view = LayoutInflater.from(getContext()).inflate(id, this, false);
        addHeaderView(view);
        return (V) view;
    }

    public void addHeaderView(View view) {
        mWrapAdapter.mHeaders.add(view);
        // Triggers a full refresh, because adding a header shifts the position of every row after
        // it.
        mWrapAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V addFooterView(@LayoutRes int id) {
        View view = LayoutInflater.from(getContext()).inflate(id, this, false);
        addFooterView(view);
        return (V) view;
    }

    public void addFooterView(View view) {
        mWrapAdapter.mFooters.add(view);
        mWrapAdapter.notifyDataSetChanged();
    }

    /** Wraps the real adapter: headers first, then its items, then footers. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static final class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        // Each header's type is HEADER_TYPE plus its index, and each footer's type is FOOTER_TYPE
        // plus its index. The inner adapter's view types must stay outside these ranges, or its
        // items would be taken for headers or footers.
        private static final int HEADER_TYPE = Integer.MIN_VALUE >> 1;
        private static final int FOOTER_TYPE = HEADER_TYPE + 100000;

        final List<View> mHeaders = new ArrayList<>();
        final List<View> mFooters = new ArrayList<>();
        private RecyclerView.Adapter mRealAdapter;

        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                // Inner positions are shifted by the header count. Example: with 2 headers, an
                // insert at inner position 3 becomes an insert at position 5.
                notifyItemRangeChanged(start + mHeaders.size(), count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, @Nullable Object payload) {
                notifyItemRangeChanged(start + mHeaders.size(), count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + mHeaders.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + mHeaders.size(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                // A move is reported as a full refresh rather than as a shifted move.
                notifyDataSetChanged();
            }
        };

        void setRealAdapter(RecyclerView.Adapter adapter) {
            // Setting the same adapter again does nothing. Otherwise the observer moves from the
            // old adapter to the new one, so only the current adapter's changes are forwarded.
            if (mRealAdapter == adapter) {
                return;
            }
            if (mRealAdapter != null) {
                mRealAdapter.unregisterAdapterDataObserver(mObserver);
            }
            mRealAdapter = adapter;
            if (mRealAdapter != null) {
                mRealAdapter.registerAdapterDataObserver(mObserver);
            }
            notifyDataSetChanged();
        }

        private int realCount() {
            return mRealAdapter == null ? 0 : mRealAdapter.getItemCount();
        }

        boolean isHeaderOrFooter(int position) {
            return position < mHeaders.size() || position >= mHeaders.size() + realCount();
        }

        @Override
        public int getItemCount() {
            return mHeaders.size() + realCount() + mFooters.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example with 2 headers, 5 items and 1 footer: position 1 gives HEADER_TYPE + 1,
            // position 4 asks the inner adapter for the type at 2, and position 7 gives
            // realPosition 5 and so FOOTER_TYPE + 0.
            if (position < mHeaders.size()) {
                return HEADER_TYPE + position;
            }
            int realPosition = position - mHeaders.size();
            if (realPosition < realCount()) {
                return mRealAdapter.getItemViewType(realPosition);
            }
            return FOOTER_TYPE + realPosition - realCount();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + mHeaders.size()) {
                // Each header or footer has its own type, so its holder wraps that exact view.
                // detach first removes the view from any previous parent, because a view that
                // already has a parent cannot be added to another.
                return new WrapHolder(detach(mHeaders.get(viewType - HEADER_TYPE)));
            }
            if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + mFooters.size()) {
                return new WrapHolder(detach(mFooters.get(viewType - FOOTER_TYPE)));
            }
            return mRealAdapter.onCreateViewHolder(parent, viewType);
        }

        private static View detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof WrapHolder) {
                // Header and footer holders need no binding, because they wrap ready-made views.
                return;
            }
            // The inner adapter gets its own position. Example: position 4 with 2 headers gives 2.
            mRealAdapter.onBindViewHolder(holder, position - mHeaders.size());
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            if (mRealAdapter != null) {
                // Forwarded so that an inner adapter which sets up its RecyclerView on attach, for
                // example by giving it a layout manager, still does so.
                mRealAdapter.onAttachedToRecyclerView(recyclerView);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            if (mRealAdapter != null) {
                mRealAdapter.onDetachedFromRecyclerView(recyclerView);
            }
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            // Only the inner adapter's holders are passed on, because header and footer holders
            // never came from it.
            if (!(holder instanceof WrapHolder) && mRealAdapter != null) {
                mRealAdapter.onViewRecycled(holder);
            }
        }
    }

    private static final class WrapHolder extends RecyclerView.ViewHolder {
        WrapHolder(View itemView) {
            super(itemView);
        }
    }
}
