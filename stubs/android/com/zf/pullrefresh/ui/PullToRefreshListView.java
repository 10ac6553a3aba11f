/*
 * Stand-in for the pull-to-refresh widget's list (see PullToRefreshBase): a ListView that can be
 * pulled down to reload and loads more when a scroll stops on its last row.
 */
package com.zf.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    onScrollStopped();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        View first = listView.getChildAt(0);
        return first == null || (listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        return adapter != null && !adapter.isEmpty()
                && listView.getLastVisiblePosition() == adapter.getCount() - 1;
    }
}
