/*
 * Stand-in for Android-PullToRefresh's LoadingLayout (see PullToRefreshBase): the header or
 * footer of a pull-to-refresh view, built in code: an arrow image, a progress bar and a label.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

public abstract class LoadingLayout extends FrameLayout {
    protected final ImageView mHeaderImage;
    protected final ProgressBar mHeaderProgress;
    protected final TextView mHeaderText;
    protected final Mode mMode;
    private final CharSequence mPullLabel;
    private final CharSequence mReleaseLabel;
    private final CharSequence mRefreshingLabel = "正在载入...";

    /**
     * scrollDirection and attrs are ignored here, and the labels and arrow are fixed, whereas the
     * library's LoadingLayout lays itself out horizontally or vertically by scrollDirection and
     * takes its header background, text appearance and loading drawable from attrs.
     */
    public LoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
        super(context);
        mMode = mode;
        boolean fromStart = mode == Mode.PULL_FROM_START;
        mPullLabel = fromStart ? "下拉刷新" : "上拉加载更多";
        mReleaseLabel = fromStart ? "松开刷新" : "松开加载更多";

        LinearLayout inner = new LinearLayout(context);
        inner.setGravity(Gravity.CENTER);
        mHeaderImage = new ImageView(context);
        mHeaderImage.setImageResource(fromStart ? android.R.drawable.arrow_down_float : android.R.drawable.arrow_up_float);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderText = new TextView(context);
        mHeaderText.setText(mPullLabel);
        inner.addView(mHeaderImage);
        inner.addView(mHeaderProgress);
        inner.addView(mHeaderText);
        addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final void pullToRefresh() {
        mHeaderText.setText(mPullLabel);
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        mHeaderText.setText(mReleaseLabel);
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        mHeaderText.setText(mRefreshingLabel);
        refreshingImpl();
    }

    public final void reset() {
        mHeaderText.setText(mPullLabel);
        resetImpl();
    }

    protected abstract void pullToRefreshImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void resetImpl();
}
