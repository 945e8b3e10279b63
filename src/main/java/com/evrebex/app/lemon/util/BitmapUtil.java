/*
 * Decodes images from content URIs, file paths or assets; the first two read only the bounds, pick
 * a power-of-two sample size with sampleSize, then decode again at that reduced size.
 */
package com.evrebex.app.lemon.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片解码, 按需要的大小缩小采样
 */
public class BitmapUtil {

    /**
     * @return the image at the uri, sampled down to about reqWidth x reqHeight; null when it
     *         can't be read
     */
    public static Bitmap decodeFile(Context context, Uri uri, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
            // allocated.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            // A missing or unreadable URI raises FileNotFoundException, an IOException, and ends
            // here.
            return null;
        }
    }

    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap getBitmapFromAssets(Context context, String path) throws IOException {
        InputStream in = context.getAssets().open(path);
        try {
            // Decodes at full size; the finally block closes the stream even when decoding throws.
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * The largest power of two that keeps both sides at least the size asked for.
     */
    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        // Example: 4000x3000 asked for 1000x700: 2 gives 2000x1500, 4 gives 1000x750, 8 would give
        // 500 wide, below 1000, so 4 is returned.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
