/*
 * A GridView measured to the full height of all its rows, for use inside a scroll view or a list
 * row where it must not scroll itself.
 */
package com.evrebex.app.lemon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部内容的GridView, for a grid inside a scroll view or a list row
 */
public class TagGridView extends GridView {

    public TagGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets GridView lay out every row; the shift keeps the size
        // clear of the two mode bits of a MeasureSpec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
