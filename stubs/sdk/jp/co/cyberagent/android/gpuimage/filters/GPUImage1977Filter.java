/*
 * Stand-in for the app's GPUImage "1977" filter (see GPUImageLemonFilter): one lookup texture.
 */
package jp.co.cyberagent.android.gpuimage.filters;

import android.graphics.Bitmap;

public class GPUImage1977Filter extends GPUImageLemonFilter {

    public void setBitmap(Bitmap bitmap) {
        setBitmapTexture2(bitmap);
    }
}
