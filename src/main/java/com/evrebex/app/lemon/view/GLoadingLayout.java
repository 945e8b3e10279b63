/*
 * Flip loading layout that, when it is the pull-from-end footer and EndState.isEnd() reports true,
 * shows the end text in place of every pull, release, refreshing and reset state; otherwise it
 * hides the label and defers to FlipLoadingLayout.
 */
package com.evrebex.app.lemon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.FlipLoadingLayout;

/**
 * 加载布局, as GPullToRefreshGridView's: at the end of the data the footer shows "已经到底了"
 * instead of loading.
 */
class GLoadingLayout extends FlipLoadingLayout {

    /**
     * Whether the list has no more data.
     */
    interface EndState {
        boolean isEnd();
    }

    private final CharSequence mEndText = "已经到底了";
    private final EndState mEndState;

    GLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
                   TypedArray attrs, EndState endState) {
        super(context, mode, scrollDirection, attrs);
        mEndState = endState;
        setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the end text when this footer is at the end of the data; else hides the label.
     */
    private boolean showEnd() {
        // The header in PULL_FROM_START mode never shows the end text.
        if (mMode == PullToRefreshBase.Mode.PULL_FROM_END && mEndState.isEnd()) {
            mHeaderText.setText(mEndText);
            mHeaderText.setVisibility(View.VISIBLE);
            // The flip animation is cleared first so the hidden arrow doesn't keep animating.
            mHeaderImage.clearAnimation();
            mHeaderImage.setVisibility(View.INVISIBLE);
            mHeaderProgress.setVisibility(View.INVISIBLE);
            return true;
        }
        // Hidden before the base implementation runs for the state.
        mHeaderText.setVisibility(View.INVISIBLE);
        return false;
    }

    @Override
    protected void pullToRefreshImpl() {
        // At the end the base state change is skipped entirely, so no loading progress appears.
        if (!showEnd()) {
            super.pullToRefreshImpl();
        }
    }

    @Override
    protected void releaseToRefreshImpl() {
        if (!showEnd()) {
            super.releaseToRefreshImpl();
        }
    }

    @Override
    protected void refreshingImpl() {
        if (!showEnd()) {
            super.refreshingImpl();
        }
    }

    @Override
    protected void resetImpl() {
        if (!showEnd()) {
            super.resetImpl();
        }
    }
}
