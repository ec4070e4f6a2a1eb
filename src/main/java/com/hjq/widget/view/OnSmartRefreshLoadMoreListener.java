package com.hjq.widget.view;

/**
 * Refresh and load-more callbacks of {@link SmartSwipeRefreshLayout}.
 */
public interface OnSmartRefreshLoadMoreListener {

    /** 下拉刷新 */
    void onRefreshing();

    /** 上拉加载更多 */
    void onLoadMore();
}
