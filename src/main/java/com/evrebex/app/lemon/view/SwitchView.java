/*
 * A two-sided switch built from switch_view: the cursor view spans half the width and sits by
 * gravity under the checked side, and each side's text is marked selected when that side is
 * checked. Taps go through check(), which moves the cursor and informs the listener only on a real
 * change; changeChecked() moves it silently, for setting state from code.
 */
package com.evrebex.app.lemon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrebex.app.lemon.R;

/**
 * 两项切换按钮: the cursor lies under the checked side (the left one, checked, at first). A tap on
 * a side checks it and tells the listener.
 */
public class SwitchView extends FrameLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    private final View mCursor;
    private final TextView mTextTrue;
    private final TextView mTextFalse;
    /**
     * true means the left side (switch_text_true) is checked; it starts true to match the
     * constructor's changeChecked(true).
     */
    private boolean mChecked = true;
    private OnCheckedChangeListener mListener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.switch_view, this);
        mCursor = findViewById(R.id.iv_switch_cursor);
        mTextTrue = (TextView) findViewById(R.id.switch_text_true);
        mTextFalse = (TextView) findViewById(R.id.switch_text_false);
        mTextTrue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                check(true);
            }
        });
        mTextFalse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                check(false);
            }
        });
        // Runs after the children are found, so cursor gravity and text selection match mChecked
        // from the first draw; no listener exists yet, so none is told.
        changeChecked(true);
    }

    public void setText(String checkedText, String uncheckedText) {
        mTextTrue.setText(checkedText);
        mTextFalse.setText(uncheckedText);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Moves the cursor without telling the listener.
     */
    public void changeChecked(boolean isChecked) {
        mChecked = isChecked;
        ((LayoutParams) mCursor.getLayoutParams()).gravity = isChecked ? Gravity.LEFT : Gravity.RIGHT;
        // Changing gravity on the existing LayoutParams takes effect only on the next layout pass,
        // hence the request.
        mCursor.requestLayout();
        mTextTrue.setSelected(isChecked);
        mTextFalse.setSelected(!isChecked);
    }

    private void check(boolean isChecked) {
        // A tap on the side that is already checked does nothing and never reaches the listener.
        if (isChecked != mChecked) {
            changeChecked(isChecked);
            if (mListener != null) {
                mListener.onCheckedChanged(isChecked);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cursor covers half the width, e.g. a 300px switch gives a 150px cursor, so left or
        // right gravity fills exactly one side.
        mCursor.getLayoutParams().width = w / 2;
        // The layout request is posted so it runs after the pass in which onSizeChanged is called
        // has finished.
        post(new Runnable() {
            @Override
            public void run() {
                mCursor.requestLayout();
            }
        });
    }
}
