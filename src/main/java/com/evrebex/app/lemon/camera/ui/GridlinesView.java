/*
 * Draws a square rule-of-thirds grid. onMeasure forces the height to equal the measured width, and
 * onDraw splits both sides into thirds. Each of the two vertical and two horizontal dividers is
 * drawn in the center color, with an edge-colored line one pixel on each side. Both colors come
 * from the Gridlines styled attributes, read once in the constructor and reused on every draw
 * through the single shared Paint.
 */
package com.evrebex.app.lemon.camera.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evrebex.app.lemon.R;

public class GridlinesView extends View {

    private Paint mPaint = new Paint();

    private int mCenterColor;

    private int mEdgeColor;

    public GridlinesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.Gridlines);
        // The ARGB literals apply when an attribute is unset.
        mCenterColor = a.getColor(R.styleable.Gridlines_centerColor, 0xFFC9C7C8);
        mEdgeColor = a.getColor(R.styleable.Gridlines_edgeColor, 0xFF7D7B7B);
        // The TypedArray is recycled as soon as both colors are read, and it must not be used
        // after that.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Height is set to the width, so a width of 300 gives a 300 by 300 view with square cells.
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float x = 0f;
        float y = 0f;

        final int width = getWidth();
        final int height = getHeight();
        final int unitW = width / 3;
        // Multiplying before dividing keeps the two-thirds fraction: a width of 301 gives unitW
        // 100 and unitW2 602 / 3 = 200 in integer division.
        final int unitW2 = width * 2 / 3;
        final int unitH = height / 3;
        final int unitH2 = height * 2 / 3;

        mPaint.setColor(mCenterColor);
        canvas.drawLine(x + unitW, y, x + unitW, y + height, mPaint);
        canvas.drawLine(x + unitW2, y, x + unitW2, y + height, mPaint);

        mPaint.setColor(mEdgeColor);
        canvas.drawLine(x + unitW - 1, y, x + unitW - 1, y + height, mPaint);
        canvas.drawLine(x + unitW + 1, y, x + unitW + 1, y + height, mPaint);
        canvas.drawLine(x + unitW2 - 1, y, x + unitW2 - 1, y + height, mPaint);
        canvas.drawLine(x + unitW2 + 1, y, x + unitW2 + 1, y + height, mPaint);

        mPaint.setColor(mCenterColor);
        canvas.drawLine(x, y + unitH, x + width, y + unitH, mPaint);
        canvas.drawLine(x, y + unitH2, x + width, y + unitH2, mPaint);

        mPaint.setColor(mEdgeColor);
        canvas.drawLine(x, y + unitH - 1, x + width, y + unitH - 1, mPaint);
        canvas.drawLine(x, y + unitH2 - 1, x + width, y + unitH2 - 1, mPaint);
        canvas.drawLine(x, y + unitH + 1, x + width, y + unitH + 1, mPaint);
        canvas.drawLine(x, y + unitH2 + 1, x + width, y + unitH2 + 1, mPaint);
    }
}
