package com.privedex.didadifm.widget;

/**
 * Callbacks of RefreshListView.
 */
public interface OnRefreshListener {

    /**
     * The header was pulled down far enough and released.
     */
    void onDownPullRefresh();

    /**
     * The list was scrolled to its last row.
     */
    void onLoadingMore();
}
