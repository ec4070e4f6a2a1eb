// Stand-in for jwenfeng PullToRefresh: a FrameLayout that calls refresh() on a pull down at the top of its content and loadMore() on a pull up at the bottom, until finished.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {

    private BaseRefreshListener refreshListener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private final int triggerDistance;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        triggerDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 6;
    }

    public void setRefreshListener(BaseRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Only clears the flag so that the next pull can fire again, while the library's finishRefresh
     * also hides the refresh header it showed.
     */
    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    /** Watches the gesture without taking it from the content, so the content still scrolls. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                View content = getChildCount() > 0 ? getChildAt(0) : null;
                if (refreshListener != null && content != null) {
                    if (dy > triggerDistance && !refreshing && !canScroll(content, -1)) {
                        refreshing = true;
                        refreshListener.refresh();
                    } else if (dy < -triggerDistance && !loadingMore && !canScroll(content, 1)) {
                        loadingMore = true;
                        refreshListener.loadMore();
                    }
                }
                break;
            default:
                break;
        }
        // Every event goes on to the content unchanged, and no header or footer is drawn or
        // dragged; the library's layout takes over the pull and moves a header or footer with the
        // finger.
        return super.dispatchTouchEvent(ev);
    }

    /** True if the view or a visible descendant (a list inside the content) can still scroll that way. */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
