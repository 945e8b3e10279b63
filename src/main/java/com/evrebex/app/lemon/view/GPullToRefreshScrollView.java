/*
 * The ScrollView twin of GPullToRefreshListView: once end(true) is called, a pull from the end
 * shows the footer and returns without reaching the refresh listener. Each GLoadingLayout it
 * creates gets this view as its EndState and so reads the same flag.
 */
package com.evrebex.app.lemon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * 带是否有下一项数据的下拉刷新scrollview, as GPullToRefreshGridView
 */
public class GPullToRefreshScrollView extends PullToRefreshScrollView implements GLoadingLayout.EndState {

    /**
     * Set only by end(); callers must pass false again before pulls from the end can load more.
     */
    private boolean isEnd = false;

    public GPullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void end(boolean isEnd) {
        this.isEnd = isEnd;
    }

    @Override
    public boolean isEnd() {
        return isEnd;
    }

    @Override
    protected void onRefreshing(final boolean doScroll) {
        // Pulls from the start are never blocked by isEnd.
        if (getCurrentMode() == Mode.PULL_FROM_END && isEnd) {
            // The footer with the end text shows, then springs back; nothing is loaded.
            super.onRefreshing(false);
            if (doScroll) {
                disableLoadingLayoutVisibilityChanges();
                setHeaderScroll(getScrollY() + getFooterSize());
                // fullScroll(FOCUS_DOWN) moves the inner ScrollView to its bottom, standing in for
                // the list's setSelection of the last item.
                getRefreshableView().fullScroll(View.FOCUS_DOWN);
                smoothScrollTo(0);
                // Nothing else would end this refresh, since callRefreshListener is skipped for
                // it.
                onRefreshComplete();
            }
        } else {
            super.onRefreshing(doScroll);
        }
    }

    @Override
    protected void callRefreshListener() {
        // Must stay in step with the test in onRefreshing.
        if (!(getCurrentMode() == Mode.PULL_FROM_END && isEnd)) {
            super.callRefreshListener();
        }
    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        return new GLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs, this);
    }
}
