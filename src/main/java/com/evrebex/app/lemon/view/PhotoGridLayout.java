/*
 * A square grid cell that inflates layout_imagebutton and shows touch_overlay while a finger is
 * down. On each press it hands itself to PhotoWallFragment and TagFragment through their static
 * setters; the overlay is hidden again on release or cancel.
 */
package com.evrebex.app.lemon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.fragment.PhotoWallFragment;
import com.evrebex.app.lemon.fragment.TagFragment;

/**
 * 照片格子: a square cell with the image grid_image_iv, dimmed while pressed. The grid gets the
 * touch (for its item click), so on the press the cell hands itself to the fragments, which
 * pass it the release.
 */
public class PhotoGridLayout extends FrameLayout {
    /**
     * Visible only between an ACTION_DOWN and the matching ACTION_UP or ACTION_CANCEL that reach
     * this view.
     */
    private final View mTouchOverlay;

    public PhotoGridLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_imagebutton, this);
        mTouchOverlay = findViewById(R.id.touch_overlay);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as the height spec, so a column 120px wide gives a 120px by
        // 120px cell.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchOverlay.setVisibility(VISIBLE);
                // Both fragments receive the cell on every press, before super sees the event.
                PhotoWallFragment.setPhotoGridLayout(this);
                TagFragment.setPhotoGridLayout(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchOverlay.setVisibility(INVISIBLE);
                break;
            default:
        }
        // The value from super decides whether the rest of the gesture reaches this view; the
        // overlay is hidden only if the release or cancel arrives here.
        return super.onTouchEvent(event);
    }
}
