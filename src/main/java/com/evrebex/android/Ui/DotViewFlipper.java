/*
 * A ViewFlipper that draws a row of dot bitmaps over its children, one dot per child. The
 * displayed child gets the filled bitmap and the others get the empty one. Location (top or
 * bottom), edge padding and both bitmaps come from styled attributes with defaults, and setters
 * can change them later. The dots are drawn in dispatchDraw after the children, so they sit on
 * top. Nothing is drawn when there are fewer than two children.
 */
package com.evrebex.android.Ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.evrebex.android.R;

/**
 * a viewflipper that has dot to indicate it's page count
 */
public class DotViewFlipper extends ViewFlipper {

    /**
     * The values of the location attribute; dispatchDraw treats any other value as BOTTOM.
     */
    public static final int BOTTOM = 0;
    public static final int TOP = 1;
    Paint paint = new Paint();
    private int mSliderTagLocation;
    private Bitmap mSliderTag;
    private Bitmap mSliderTagEmpty;
    private Handler mHandler = new Handler();
    private int mSliderTagPadding;
    private int mSliderTagResource;
    private int mSliderTagEmptyResource;

    public DotViewFlipper(Context context) {
        // The attribute defaults, so the dot bitmaps are decoded as well.
        this(context, null);
    }

    public DotViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.cvte_dot_view_flipper, 0, 0);
        mSliderTagLocation = a.getInt(R.styleable.cvte_dot_view_flipper_indicator_location, BOTTOM);
        // The distance in pixels from the chosen edge to the top of the dots, 40 by default.
        mSliderTagPadding = a.getInt(R.styleable.cvte_dot_view_flipper_indicator_location_padding, 40);
        mSliderTagResource = a.getResourceId(R.styleable.cvte_dot_view_flipper_slider_tag, R.drawable.slider_tag);
        mSliderTagEmptyResource = a.getResourceId(R.styleable.cvte_dot_view_flipper_slider_tag_empty, R.drawable.slider_tag_empty);
        // The bitmaps are decoded once here, and again only when a resource setter runs.
        mSliderTag = BitmapFactory.decodeResource(getContext().getResources(), mSliderTagResource);
        mSliderTagEmpty = BitmapFactory.decodeResource(getContext().getResources(), mSliderTagEmptyResource);
        a.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() > 1) {
            int width = getWidth();
            float radius = 5;
            float padding = 15;
            // Each dot takes a slot of (5 + 15) * 2 = 40 px. With width 1080 and 5 children the
            // row starts at 540 - 100 = 440. width / 2 is integer division.
            float startPositon = (width / 2) - ((radius + padding) * 2 * getChildCount() / 2);
            float startY = 0;
            switch (mSliderTagLocation) {
                case BOTTOM:
                    // startY is the top of each bitmap: with height 600 and padding 40, the dots
                    // start at y = 560.
                    startY = getHeight() - mSliderTagPadding;
                    break;
                case TOP:
                    startY = mSliderTagPadding;
                    break;
                default:
                    startY = getHeight() - mSliderTagPadding;
                    break;
            }
            canvas.save();
            for (int i = 0; i < getChildCount(); i++) {
                // Only the currently displayed child gets the filled bitmap.
                if (i == getDisplayedChild()) {
                    canvas.drawBitmap(mSliderTag, startPositon, startY, paint);
                } else {
                    canvas.drawBitmap(mSliderTagEmpty, startPositon, startY, paint);
                }
                // Moves to the next 40 px slot.
                startPositon += (radius + padding) * 2;
            }
            canvas.restore();
        }
    }

    public int getSliderTagPadding() {
        return mSliderTagPadding;
    }

    public void setSliderTagPadding(int mSliderTagPadding) {
        // Takes effect on the next draw, because no invalidate is requested here.
        this.mSliderTagPadding = mSliderTagPadding;
    }

    public int getSliderTagLocation() {
        return mSliderTagLocation;
    }

    public void setSliderTagLocation(int mSliderTagLocation) {
        // Like the padding setter, this shows only on the next redraw.
        this.mSliderTagLocation = mSliderTagLocation;
    }

    public void setSliderTagResource(int drawable) {
        this.mSliderTagResource = drawable;
        // Decodes the new bitmap and invalidates so that the dots redraw at once.
        mSliderTag = BitmapFactory.decodeResource(getContext().getResources(), mSliderTagResource);
        invalidate();
    }

    public void setSliderTagEmptyResource(int drawable) {
        this.mSliderTagEmptyResource = drawable;
        // Same as the filled-dot setter, but for the dots of children that are not displayed.
        mSliderTagEmpty = BitmapFactory.decodeResource(getContext().getResources(), mSliderTagEmptyResource);
        invalidate();
    }
}
