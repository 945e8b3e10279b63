/*
 * Stand-in for GPUImage's GPUImage renderer (it renders with OpenGL ES, which this host lacks):
 * keeps the image, shows the image as the surface view's background and gives it
 * back unchanged as the filtered result.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;

public class GPUImage {
    private final Context mContext;
    private GLSurfaceView mGlSurfaceView;
    private Bitmap mBitmap;

    public GPUImage(Context context) {
        mContext = context;
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        mGlSurfaceView = view;
        show();
    }

    public void setFilter(GPUImageFilter filter) {
        show();
    }

    public void setImage(Bitmap bitmap) {
        mBitmap = bitmap;
        show();
    }

    public Bitmap getBitmapWithFilterApplied() {
        return mBitmap == null ? null : mBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    private void show() {
        if (mGlSurfaceView != null && mBitmap != null) {
            mGlSurfaceView.setBackground(new BitmapDrawable(mContext.getResources(), mBitmap));
        }
    }
}
