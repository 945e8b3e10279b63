/*
 * Checkable tile of icon and name whose edge view marks the checked state; a tap can only check
 * it, so unchecking comes from a setChecked(false) call.
 */
package com.evrebex.app.lemon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrebex.app.lemon.R;

/**
 * 滤镜按钮: the filter's icon and name, marked by an edge while checked. A tap checks it.
 */
public class FilterButton extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(FilterButton filterButton, boolean checked);
    }

    private final ImageView mIcon;
    private final TextView mName;
    private final View mEdge;
    private boolean mChecked;
    private OnCheckedChangeListener mListener;
    /**
     * The group's own listener, beside the public one.
     */
    OnCheckedChangeListener mGroupListener;

    public FilterButton(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.filter_button_layout, this);
        mIcon = (ImageView) findViewById(R.id.filter_icon);
        mName = (TextView) findViewById(R.id.filter_name);
        mEdge = findViewById(R.id.filter_edge);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(true);
            }
        });
        // Starts hidden to match mChecked being false.
        mEdge.setVisibility(INVISIBLE);
    }

    public void setFilterIconResource(int resId) {
        mIcon.setImageResource(resId);
    }

    public void setFilterName(String name) {
        mName.setText(name);
    }

    public void setChecked(boolean checked) {
        // Calls with the current state do nothing, so listeners fire only on real changes and a
        // listener that calls setChecked back with the same value won't recurse.
        if (checked != mChecked) {
            mChecked = checked;
            mEdge.setVisibility(checked ? VISIBLE : INVISIBLE);
            // The group hears of the change before the public listener.
            if (mGroupListener != null) {
                mGroupListener.onCheckedChanged(this, checked);
            }
            if (mListener != null) {
                mListener.onCheckedChanged(this, checked);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }
}
