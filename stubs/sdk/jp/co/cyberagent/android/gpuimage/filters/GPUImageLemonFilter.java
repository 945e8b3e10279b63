/*
 * Stand-in for the app's GPUImage filter base (GPUImage renders with OpenGL ES, which this host
 * lacks): keeps the lookup textures that a filter is given; applying it leaves the pixels as they
 * are.
 */
package jp.co.cyberagent.android.gpuimage.filters;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GPUImageLemonFilter extends GPUImageFilter {
    private final Bitmap[] mTextures = new Bitmap[5];

    public void setBitmapTexture2(Bitmap bitmap) {
        mTextures[0] = bitmap;
    }

    public void setBitmapTexture3(Bitmap bitmap) {
        mTextures[1] = bitmap;
    }

    public void setBitmapTexture4(Bitmap bitmap) {
        mTextures[2] = bitmap;
    }

    public void setBitmapTexture5(Bitmap bitmap) {
        mTextures[3] = bitmap;
    }

    public void setBitmapTexture6(Bitmap bitmap) {
        mTextures[4] = bitmap;
    }

    public void recycleBitmap() {
        for (int i = 0; i < mTextures.length; i++) {
            if (mTextures[i] != null && !mTextures[i].isRecycled()) {
                mTextures[i].recycle();
            }
            mTextures[i] = null;
        }
    }
}
