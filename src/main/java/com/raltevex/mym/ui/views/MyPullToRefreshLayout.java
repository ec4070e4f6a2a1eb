/*
 * Subclasses the library's pull-to-refresh layout without adding any behaviour. The three
 * constructors pass straight to the parent, and the two- and three-argument forms are the ones
 * layout inflation uses.
 */
package com.raltevex.mym.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

/**
 * The app's pull-to-refresh container (home page, merchant alliance): the library layout,
 * used through setRefreshListener, finishRefresh and finishLoadMore.
 */
public class MyPullToRefreshLayout extends PullToRefreshLayout {

    public MyPullToRefreshLayout(Context context) {
        super(context);
    }

    public MyPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
