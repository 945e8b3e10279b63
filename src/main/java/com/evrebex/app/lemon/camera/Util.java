package com.evrebex.app.lemon.camera;

import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class Util {

    /**
     * The power-of-two sample size that brings the image (measured into options) within
     * maxNumOfPixels, without its shorter side falling below minSideLength.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;
        while (Math.min(width, height) / (sampleSize * 2) >= minSideLength
                && (long) (width / sampleSize) * (height / sampleSize) > maxNumOfPixels) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
