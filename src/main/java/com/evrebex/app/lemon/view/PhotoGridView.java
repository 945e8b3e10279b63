/*
 * A TagGridView under its own name, so it also measures the full height of all its rows.
 */
package com.evrebex.app.lemon.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 显示全部照片的GridView
 */
public class PhotoGridView extends TagGridView {

    public PhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
