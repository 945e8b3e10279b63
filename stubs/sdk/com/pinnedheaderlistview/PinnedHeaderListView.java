/*
 * Stand-in for the PinnedHeaderListView library (no registry serves it with this API): a
 * pull-to-refresh list whose end(true) says that there is no more to load, so that pulling up
 * then springs back without calling the listener.
 */
package com.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PinnedHeaderListView extends PullToRefreshListView {
    private boolean mIsEnd;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void end(boolean isEnd) {
        mIsEnd = isEnd;
    }

    @Override
    protected void callRefreshListener() {
        if (getCurrentMode() == Mode.PULL_FROM_END && mIsEnd) {
            onRefreshComplete();
        } else {
            super.callRefreshListener();
        }
    }
}
