/*
 * A LinearLayout that makes its FilterButton children behave as one single choice: each
 * FilterButton added gets a shared listener, which on a check unchecks the button checked before,
 * stores the new id and tells the group's own listener.
 */
package com.evrebex.app.lemon.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 单选组 of FilterButtons: checking one unchecks the one checked before.
 */
public class LemonRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(LemonRadioGroup group, int checkedId);
    }

    /**
     * View.NO_ID until the first check; an uncheck never clears it.
     */
    private int mCheckedId = View.NO_ID;
    private OnCheckedChangeListener mListener;

    private final FilterButton.OnCheckedChangeListener mChildListener = new FilterButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(FilterButton filterButton, boolean checked) {
            // If the previous button reports its own uncheck back here, it returns at once, so
            // unchecking it causes no loop.
            if (!checked) {
                return;
            }
            // Looked up before mCheckedId is overwritten; findViewById searches the whole subtree,
            // so button ids must be unique within the group.
            View previous = mCheckedId == View.NO_ID ? null : findViewById(mCheckedId);
            mCheckedId = filterButton.getId();
            if (previous instanceof FilterButton && previous != filterButton) {
                ((FilterButton) previous).setChecked(false);
            }
            if (mListener != null) {
                mListener.onCheckedChanged(LemonRadioGroup.this, mCheckedId);
            }
        }
    };

    public LemonRadioGroup(Context context) {
        super(context);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Other children are added but take no part in the choice. ViewGroup routes its other
        // addView overloads through this one, so inflated children are wired too.
        if (child instanceof FilterButton) {
            ((FilterButton) child).mGroupListener = mChildListener;
        }
        super.addView(child, index, params);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }
}
