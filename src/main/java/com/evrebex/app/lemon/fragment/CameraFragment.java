package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.util.AnalyticsUtil;
import com.evrebex.app.lemon.util.ConstantUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照界面: the camera's preview; the shutter takes the next preview frame as the photo (with the
 * square in its middle as the crop rect), the thumbnail button picks a photo from the gallery.
 */
public class CameraFragment extends LemonFragment implements View.OnClickListener, SurfaceHolder.Callback {

    public interface OnCameraCaptureListener {
        void onCameraCaptureCancel();

        void onCameraCaptureResult(Uri photoUri, Intent data);
    }

    private OnCameraCaptureListener mCallback;
    private Camera mCamera;
    private SurfaceHolder mHolder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (OnCameraCaptureListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implements OnCameraCaptureListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_capture, container, false);
        view.findViewById(R.id.btn_camera_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_camera_shutter).setOnClickListener(this);
        view.findViewById(R.id.btn_camera_thumbnail).setOnClickListener(this);
        mHolder = ((SurfaceView) view.findViewById(R.id.camera_preview)).getHolder();
        mHolder.addCallback(this);
        configureBottomTab(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            Toast.makeText(getActivity(), "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
            surfaceCreated(mHolder);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera_cancel:
                mCallback.onCameraCaptureCancel();
                break;
            case R.id.btn_camera_shutter:
                if (mCamera != null) {
                    mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                        @Override
                        public void onPreviewFrame(byte[] data, Camera camera) {
                            onCaptured(data, camera.getParameters().getPreviewSize());
                        }
                    });
                }
                break;
            case R.id.btn_camera_thumbnail:
                AnalyticsUtil.onClickEvent(getActivity(), AnalyticsUtil.GALLERY);
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                getActivity().startActivityForResult(intent, ConstantUtil.RequestCode.RESULT_GET_IMAGE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ConstantUtil.RequestCode.RESULT_GET_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            mCallback.onCameraCaptureResult(data.getData(), new Intent(ConstantUtil.ActionCode.ACTION_PICK_IMAGE));
        }
    }

    /**
     * Writes the frame (NV21) as a JPEG file and hands it on with the middle square as the rect.
     */
    private void onCaptured(byte[] data, Camera.Size size) {
        Bitmap bitmap = Bitmap.createBitmap(nv21ToArgb(data, size.width, size.height), size.width, size.height, Bitmap.Config.ARGB_8888);
        File file = new File(getActivity().getFilesDir(), "capture_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(getActivity(), "保存照片失败", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            bitmap.recycle();
        }
        int side = Math.min(size.width, size.height);
        int left = (size.width - side) / 2;
        int top = (size.height - side) / 2;
        Intent intent = new Intent(ConstantUtil.ActionCode.ACTION_CAPTURE_IMAGE);
        intent.putExtra("rect", new Rect(left, top, left + side, top + side));
        mCallback.onCameraCaptureResult(Uri.fromFile(file), intent);
    }

    private static int[] nv21ToArgb(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = (nv21[y * width + x] & 0xff) - 16;
                int uv = frameSize + (y >> 1) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int y1192 = 1192 * Math.max(luma, 0);
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                argb[y * width + x] = 0xff000000 | (r << 6 & 0xff0000) | (g >> 2 & 0xff00) | (b >> 10 & 0xff);
            }
        }
        return argb;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(value, 262143));
    }
}
