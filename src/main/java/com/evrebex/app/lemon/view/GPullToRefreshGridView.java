/*
 * A pull-to-refresh grid that can be marked as having no more data. After end(true), a pull from
 * the bottom no longer calls the refresh listener. Instead, onRefreshing bounces the footer
 * straight back, and the GLoadingLayout shows the fixed 已经到底了 text with its image and progress
 * hidden in every state. Pulls from the top, and all pulls while the flag is false, follow the
 * base PullToRefreshGridView behaviour. The flag stays set until end(false) is called.
 */
package com.evrebex.app.lemon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.internal.FlipLoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 *         带是否有下一项数据的下拉刷新gridview
 */
public class GPullToRefreshGridView extends PullToRefreshGridView {

    /**
     * Shared with the inner GLoadingLayout, which reads it on every state change.
     */
    private boolean isEnd = false;

    public GPullToRefreshGridView(Context context) {
        super(context);
    }

    public GPullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPullToRefreshGridView(Context context, Mode mode) {
        super(context, mode);
    }

    public GPullToRefreshGridView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    public void end(boolean isEnd) {
        // Takes effect on the next pull. A layout's text changes only when that layout next
        // changes state.
        this.isEnd = isEnd;
    }

    @Override
    protected void onRefreshing(final boolean doScroll) {
        // In the end state, refreshing runs without the base scroll and is completed at once, so
        // no load stays pending.
        if (getCurrentMode() == Mode.PULL_FROM_END && isEnd) {
            super.onRefreshing(false);

            if (doScroll) {
                // Scroll to the last item and show the footer
                int selection, scrollToY;
                // Position of the last item. With an empty grid this is -1.
                selection = getRefreshableView().getCount() - 1;
                // A negative offset of one footer height pulls the footer into view before the
                // bounce.
                scrollToY = getScrollY() - getFooterSize();

                // Stops the base class from toggling loading layout visibility during this manual
                // scroll.
                disableLoadingLayoutVisibilityChanges();
                setHeaderScroll(scrollToY);
                getRefreshableView().setSelection(selection);

                // smoothScrollTo为0并直接调用onRefreshComplete，表示此时只显示loading界面后直接回弹
                smoothScrollTo(0);

                // Completing immediately returns the view to its reset state, because no load was
                // started.
                onRefreshComplete();

            }

        } else {
            super.onRefreshing(doScroll);
        }
    }

    /* 判断是结束刷新还是加载更多，结束状态下不再进行下一次的刷新 */
    @Override
    protected void callRefreshListener() {
        // Empty branch: in the end state no listener is called, so no further page is requested.
        if (getCurrentMode() == Mode.PULL_FROM_END && isEnd) {

        } else {
            super.callRefreshListener();
        }
    }


    @Override
    protected LoadingLayout createLoadingLayout(Context context, Mode mode,
                                                TypedArray attrs) {
        // Delegates to the private overload with this view's scroll direction, so every header and
        // footer built here is a GLoadingLayout.
        LoadingLayout layout = createLoadingLayout(context, mode,
                getPullToRefreshScrollDirection(), attrs);
        // Newly created layouts start out invisible.
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }


    private LoadingLayout createLoadingLayout(Context context, Mode mode,
                                              Orientation scrollDirection, TypedArray attrs) {
        return new GLoadingLayout(context, mode, scrollDirection, attrs);
    }

    private class GLoadingLayout extends FlipLoadingLayout {
        /**
         * Text shown in place of the pull, release and loading labels while in the end state.
         */
        private CharSequence mEndText = "已经到底了";

        public GLoadingLayout(Context context, Mode mode,
                              Orientation scrollDirection, TypedArray attrs) {
            super(context, mode, scrollDirection, attrs);

        }

        @Override
        protected void pullToRefreshImpl() {
            // Only the footer, in PULL_FROM_END mode, switches to the end text; the header keeps
            // the library's labels.
            if (mMode == PullToRefreshBase.Mode.PULL_FROM_END && isEnd) {
                // "Pull to Refresh" / "Pull Up To Load More" Label
                mHeaderText.setVisibility(View.VISIBLE);
                mHeaderText.setText(mEndText);
                mHeaderImage.setVisibility(View.INVISIBLE);
            } else {
                // Hiding mHeaderText removes any end text left over once the flag has been
                // cleared.
                mHeaderText.setVisibility(View.INVISIBLE);
                super.pullToRefreshImpl();
            }
        }


        @Override
        protected void releaseToRefreshImpl() {
            if (mMode == PullToRefreshBase.Mode.PULL_FROM_END && isEnd) {
                // "Release to Refresh" / "Release To load More" Label
                mHeaderText.setText(mEndText);
                mHeaderText.setVisibility(View.VISIBLE);
                mHeaderImage.setVisibility(View.INVISIBLE);
            } else {
                mHeaderText.setVisibility(View.INVISIBLE);
                super.releaseToRefreshImpl();
            }
        }

        @Override
        protected void refreshingImpl() {
            if (mMode == PullToRefreshBase.Mode.PULL_FROM_END && isEnd) {
                // Loading Label
                mHeaderText.setText(mEndText);
                mHeaderText.setVisibility(View.VISIBLE);
                // Clears any running animation on the image before hiding it.
                mHeaderImage.clearAnimation();
                // Hide both the Image and the ProgressBar
                mHeaderImage.setVisibility(View.INVISIBLE);
                mHeaderProgress.setVisibility(View.INVISIBLE);
            } else {
                mHeaderText.setVisibility(View.INVISIBLE);
                super.refreshingImpl();
            }
        }

        @Override
        protected void resetImpl() {
            // Reset also keeps the end text, so the footer still reads 已经到底了 after the bounce
            // back.
            if (mMode == PullToRefreshBase.Mode.PULL_FROM_END && isEnd) {
                // Loading Label
                mHeaderText.setText(mEndText);
                mHeaderText.setVisibility(View.VISIBLE);
                mHeaderImage.clearAnimation();
                // Hide both the Image and the ProgressBar
                mHeaderImage.setVisibility(View.INVISIBLE);
                mHeaderProgress.setVisibility(View.INVISIBLE);
            } else {
                mHeaderText.setVisibility(View.INVISIBLE);
                // Outside the end state, reset hides the end text and falls back to the library
                // behaviour.
                super.resetImpl();
            }
        }
    }
}
