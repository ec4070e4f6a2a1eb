/*
 * A FrameLayout that turns a downward drag into a refresh and turns downward scrolling near the
 * end of its RecyclerView into a load-more request. The drag only counts if it starts while the
 * list cannot scroll further up. Touches go through onInterceptTouchEvent to onTouchEvent, which
 * moves every child down by half the finger distance and, on release past the trigger distance,
 * calls startRefresh. The flags mRefreshing, mLoadingMore and mNoMoreData gate both callbacks, so
 * the caller must clear them with finishRefreshing, finishLoadingMore or finishLoadingMoreAll when
 * its data arrives. Nothing happens until setOnRefreshLoadMoreListener has been called.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh and load-more around a RecyclerView. Pulling down while the list is at its top
 * calls {@link OnSmartRefreshLoadMoreListener#onRefreshing()}; scrolling to within the prefetch
 * distance (dp) of the list end calls {@link OnSmartRefreshLoadMoreListener#onLoadMore()}.
 */
public class SmartSwipeRefreshLayout extends FrameLayout {

    /** Pull distance (dp) that starts a refresh when released. */
    private static final int REFRESH_TRIGGER_DP = 64;

    private RecyclerView mRecyclerView;
    private OnSmartRefreshLoadMoreListener mListener;

    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mNoMoreData;
    /**
     * Defaults to 0 dp, so load-more fires only once the list end is reached.
     */
    private int mPrefetchDistance;

    /**
     * Minimum finger travel in pixels before a downward move counts as a pull, read once from
     * ViewConfiguration.
     */
    private final int mTouchSlop;
    /**
     * Y of the last ACTION_DOWN seen by onInterceptTouchEvent; every pull distance is measured
     * from it.
     */
    private float mDownY;
    private boolean mDragging;

    public SmartSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartSwipeRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartSwipeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshLoadMoreListener(RecyclerView recyclerView, OnSmartRefreshLoadMoreListener listener) {
        mListener = listener;
        // The listener is always replaced, but a scroll listener is added only for a new
        // RecyclerView, so repeated calls with the same list don't stack load-more checks.
        if (mRecyclerView == recyclerView) {
            return;
        }
        mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Only downward scrolls (positive dy) can ask for more; scrolling back up never
                // does.
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    /** Distance in dp from the end of the list at which the next page is asked for. */
    public void setPrefetchDistance(int distance) {
        mPrefetchDistance = distance;
    }

    public int getPrefetchDistance() {
        return mPrefetchDistance;
    }

    /** Starts a refresh at once, as if the user had pulled the list down. */
    public void autoRefreshing() {
        // Does nothing if a refresh is already running, and shows no child offset.
        startRefresh();
    }

    public void finishRefreshing() {
        // Clears the refresh flag and moves the children back to offset 0; load-more was already
        // cleared when the refresh began.
        mRefreshing = false;
        resetOffset();
    }

    public void finishLoadingMore() {
        // Allows the next check, which still waits for another downward scroll.
        mLoadingMore = false;
    }

    /** The last page has arrived: load-more stops until the next refresh. */
    public void finishLoadingMoreAll() {
        // Same effect as setNoLoadingMoreAll; mNoMoreData is cleared only by startRefresh.
        mLoadingMore = false;
        mNoMoreData = true;
    }

    /** Load-more is switched off until the next refresh. */
    public void setNoLoadingMoreAll() {
        mLoadingMore = false;
        mNoMoreData = true;
    }

    private void startRefresh() {
        if (mRefreshing) {
            return;
        }
        // A refresh resets paging: a load-more in flight is dropped and the no-more-data flag is
        // lifted, so the fresh first page can be followed by more pages.
        mRefreshing = true;
        mLoadingMore = false;
        mNoMoreData = false;
        if (mListener != null) {
            mListener.onRefreshing();
        }
    }

    private void checkLoadMore() {
        if (mListener == null || mRecyclerView == null || mRefreshing || mLoadingMore
                || mNoMoreData) {
            return;
        }
        // Pixels still below the visible area: total content height minus scroll position minus
        // visible height. Example: range 3000, offset 2200 and extent 700 give 100 px; with a 40
        // dp distance at density 3 the threshold is 120 px, so load-more fires.
        int remaining = mRecyclerView.computeVerticalScrollRange()
                - mRecyclerView.computeVerticalScrollOffset()
                - mRecyclerView.computeVerticalScrollExtent();
        float threshold = mPrefetchDistance * getResources().getDisplayMetrics().density;
        // The canScrollVertically(1) test also fires whenever the list can't move further down,
        // whatever the measured distance.
        if (remaining <= threshold || !mRecyclerView.canScrollVertically(1)) {
            // Set before the callback so scrolls during onLoadMore can't fire it again.
            mLoadingMore = true;
            mListener.onLoadMore();
        }
    }

    private boolean canChildScrollUp() {
        // With a list set, only the list is checked; otherwise the first child decides, and with
        // no child a pull is always allowed.
        if (mRecyclerView != null) {
            return mRecyclerView.canScrollVertically(-1);
        }
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child != null && child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, while refreshing or without a listener, touches go to the children
        // unchanged and no pull can start.
        if (!isEnabled() || mRefreshing || mListener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Each new gesture starts undragged at the down position.
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move larger than the touch slop, with the list already at its
                // top, takes over the gesture; upward moves never do.
                if (!canChildScrollUp() && ev.getY() - mDownY > mTouchSlop) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the children, so later events arrive
        // in onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a drag, events that no child consumed get FrameLayout's default handling.
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        // Clamped at 0 so moving the finger above the down point never shifts the children upward.
        float pull = Math.max(0, ev.getY() - mDownY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance gives resistance: a 300 px pull moves the children 150
                // px.
                setChildOffset(pull / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Children snap back at once even when a refresh starts; nothing keeps them offset
                // during it.
                resetOffset();
                // Only a real release counts, not a cancel. Example: at density 2 the trigger is
                // 128 px of offset, so the finger must travel at least 256 px from the down point.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP
                        && pull / 2 >= REFRESH_TRIGGER_DP * getResources().getDisplayMetrics().density) {
                    startRefresh();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void setChildOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is shifted, not just the list, so other children move with it.
            getChildAt(i).setTranslationY(offset);
        }
    }

    private void resetOffset() {
        setChildOffset(0);
    }
}
