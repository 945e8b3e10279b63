/*
 * Stand-in for Android-PullToRefresh's FlipLoadingLayout (see PullToRefreshBase): the arrow
 * flips when a release would refresh, and a progress bar replaces it while refreshing.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

public class FlipLoadingLayout extends LoadingLayout {

    public FlipLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
    }

    @Override
    protected void pullToRefreshImpl() {
        mHeaderImage.setVisibility(View.VISIBLE);
        mHeaderImage.setRotation(0);
    }

    @Override
    protected void releaseToRefreshImpl() {
        mHeaderImage.setVisibility(View.VISIBLE);
        // Turned at once; the library's flip runs a short rotate animation.
        mHeaderImage.setRotation(180);
    }

    @Override
    protected void refreshingImpl() {
        mHeaderImage.setVisibility(View.INVISIBLE);
        mHeaderProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void resetImpl() {
        mHeaderImage.setVisibility(View.VISIBLE);
        mHeaderImage.setRotation(0);
        mHeaderProgress.setVisibility(View.GONE);
    }
}
