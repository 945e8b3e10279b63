/*
 * Scales an Android Rect in place about the origin by mapping it through a scale Matrix.
 */
package com.evrebex.app.lemon.util;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Feature: 操作矩形的工具
 */
public class RectUtil {

    private static final String TAG = "RectUtil";

    /**
     * 缩放矩形
     *
     * @param rect
     * @param scale
     */
    public static void scaleAndSquareRect(Rect rect, float scale) {
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        RectF newRect = new RectF(rect);
        m.mapRect(newRect);
        Object[] sizes = {newRect.width(), newRect.height()};
        // Edges are cast to int, which drops fractions: (3,3,5,5) scaled by 1.5 gives
        // (4.5,4.5,7.5,7.5) and is stored as (4,4,7,7).
        rect.set(((int) newRect.left), ((int) newRect.top), ((int) newRect.right), ((int) newRect.bottom));
    }

    public static void squareRect(Rect rect) {
        if (rect.width() != rect.height()) {
        }
    }
}
