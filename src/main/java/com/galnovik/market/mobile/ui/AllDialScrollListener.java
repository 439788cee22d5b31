/*
 * Turns scroll-state changes on the dial list into paging requests: when scrolling comes to rest
 * with the final adapter position visible, FargmentAllDial.loadMorePackages runs. onScroll does
 * nothing, so scrolling in progress never triggers loading. With 20 rows, a stop where
 * getLastVisiblePosition is 19 loads more.
 */
package com.galnovik.market.mobile.ui;

import android.widget.AbsListView;

final class AllDialScrollListener implements AbsListView.OnScrollListener {
    final FargmentAllDial fragment;

    AllDialScrollListener(FargmentAllDial fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
    }

    /**
     * Each stop with the last item visible calls loadMorePackages again.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动停止且已到最后一项时加载更多
        if ((scrollState == SCROLL_STATE_IDLE)
                && (view.getLastVisiblePosition() == view.getCount() - 1))
            FargmentAllDial.loadMorePackages();
    }
}
