/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (the library is served only as a source
 * apklib whose members the app needs are private): a vertical container of a header loading
 * layout, the refreshable view and a footer loading layout. Pulling the view past its start (or
 * end) by more than a loading layout's height and releasing calls onPullDownToRefresh (or
 * onPullUpToRefresh), as the mode allows; onRefreshComplete() resets. The mode comes from the
 * layout attribute ptrMode (disabled, pullFromStart, pullFromEnd, both, manualOnly).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.FlipLoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    static final float FRICTION = 2.0f;
    static final int LOADING_LAYOUT_HEIGHT_DP = 60;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mReleaseToRefresh;
    private boolean mIsBeingDragged;
    private boolean mLayoutVisibilityChangesEnabled = true;
    private float mInitialMotionY;
    private float mLastMotionY;
    private final int mTouchSlop;
    private final int mLoadingLayoutSize;
    private T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingLayoutSize = Math.round(LOADING_LAYOUT_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, (AttributeSet) null);
        mMode = mode;
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animationStyle) {
        // The animation style is ignored, so the arrow always flips; the library picks a rotating
        // layout for ROTATE.
        this(context, mode);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        int ptrMode = context.getResources().getIdentifier("ptrMode", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, ptrMode != 0 ? new int[]{ptrMode} : new int[0]);
        if (ptrMode != 0) {
            mMode = Mode.values()[a.getInt(0, Mode.PULL_FROM_START.ordinal())];
        }
        mRefreshableView = createRefreshableView(context, attrs);
        // The refreshable view is built from the same attributes, but is no second view of that id.
        mRefreshableView.setId(NO_ID);
        FrameLayout wrapper = new FrameLayout(context);
        wrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START, a);
        mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END, a);
        a.recycle();
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingLayoutSize));
        super.addView(wrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingLayoutSize));
        // The loading layouts lie outside the bounds until the container scrolls them in.
        setPadding(0, -mLoadingLayoutSize, 0, -mLoadingLayoutSize);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public Orientation getPullToRefreshScrollDirection() {
        // Fixed to vertical here; in the library each subclass declares its own direction, and
        // some scroll horizontally.
        return Orientation.VERTICAL;
    }

    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        return new FlipLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    protected final int getHeaderSize() {
        return mLoadingLayoutSize;
    }

    protected final int getFooterSize() {
        return mLoadingLayoutSize;
    }

    protected final void disableLoadingLayoutVisibilityChanges() {
        mLayoutVisibilityChangesEnabled = false;
    }

    protected final void setHeaderScroll(int value) {
        // Clamped to twice a loading layout's height, where the library clamps to the container's
        // height divided by FRICTION.
        value = Math.max(-mLoadingLayoutSize * 2, Math.min(mLoadingLayoutSize * 2, value));
        if (mLayoutVisibilityChangesEnabled) {
            mHeaderLayout.setVisibility(value < 0 ? VISIBLE : INVISIBLE);
            mFooterLayout.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        }
        scrollTo(0, value);
    }

    protected final void smoothScrollTo(int scrollValue) {
        // Jumps at once here, where the library animates the scroll over a short duration.
        setHeaderScroll(scrollValue);
    }

    protected void onRefreshing(boolean doScroll) {
        if (mMode.showHeaderLoadingLayout()) {
            mHeaderLayout.refreshing();
        }
        if (mMode.showFooterLoadingLayout()) {
            mFooterLayout.refreshing();
        }
        if (doScroll) {
            smoothScrollTo(mCurrentMode == Mode.PULL_FROM_START ? -getHeaderSize() : getFooterSize());
        }
        callRefreshListener();
    }

    /**
     * Only the two-way listener is served here; the library also accepts a one-method
     * OnRefreshListener.
     */
    protected void callRefreshListener() {
        if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            mReleaseToRefresh = false;
            mIsBeingDragged = false;
            mLayoutVisibilityChangesEnabled = true;
            mHeaderLayout.reset();
            mFooterLayout.reset();
            smoothScrollTo(0);
        }
    }

    private boolean isReadyForPull() {
        return mMode.showHeaderLoadingLayout() && isReadyForPullStart() || mMode.showFooterLoadingLayout() && isReadyForPullEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mMode == Mode.MANUAL_REFRESH_ONLY) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = mInitialMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // While refreshing, moves are always taken from the child here; the library can
                // let them through when scrolling while refreshing is enabled.
                if (mRefreshing) {
                    return true;
                }
                float diff = event.getY() - mLastMotionY;
                if (Math.abs(diff) > mTouchSlop) {
                    if (diff > 0 && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
                        startDrag(event, Mode.PULL_FROM_START);
                    } else if (diff < 0 && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
                        startDrag(event, Mode.PULL_FROM_END);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
        }
        return mIsBeingDragged;
    }

    private void startDrag(MotionEvent event, Mode mode) {
        mLastMotionY = event.getY();
        mIsBeingDragged = true;
        mCurrentMode = mode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mMode == Mode.MANUAL_REFRESH_ONLY || mRefreshing) {
            return mRefreshing;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    onInterceptTouchEvent(event);
                }
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mReleaseToRefresh) {
                        mRefreshing = true;
                        onRefreshing(true);
                    } else {
                        mHeaderLayout.reset();
                        mFooterLayout.reset();
                        smoothScrollTo(0);
                    }
                    return true;
                }
                break;
            default:
        }
        return false;
    }

    private void pullEvent() {
        boolean fromStart = mCurrentMode == Mode.PULL_FROM_START;
        float pulled = mInitialMotionY - mLastMotionY;
        int value = Math.round((fromStart ? Math.min(pulled, 0) : Math.max(pulled, 0)) / FRICTION);
        setHeaderScroll(value);
        LoadingLayout layout = fromStart ? mHeaderLayout : mFooterLayout;
        mReleaseToRefresh = Math.abs(value) >= mLoadingLayoutSize;
        if (mReleaseToRefresh) {
            layout.releaseToRefresh();
        } else {
            layout.pullToRefresh();
        }
    }
}
