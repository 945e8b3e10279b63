/*
 * Opens the camera in onResume, shows its preview on the layout's SurfaceView and hands every
 * preview frame to a ZXing QR reader; the first frame that decodes sets the result and finishes.
 * The camera is released in onPause, and surfaceCreated starts the preview whichever of surface
 * creation or resume comes last.
 */
package com.evrebex.app.lemon.qrcode;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.fragment.LemonFragmentActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫描二维码: decodes the camera's preview frames until one holds a QR code, and returns its text
 * as "name". "My card" returns RESULT_CANCELED with action "my_card".
 */
public class CaptureActivity extends LemonFragmentActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera mCamera;
    private SurfaceHolder mHolder;
    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    private final QRCodeReader mReader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_capture);
        mHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        mHolder.addCallback(this);
        findViewById(R.id.btn_my_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra lets the caller tell this choice apart from a plain back press, which
                // also gives RESULT_CANCELED but with no data.
                setResult(RESULT_CANCELED, new Intent().putExtra("action", "my_card"));
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            // mCamera stays null, so surfaceCreated and onPause skip the camera and no frames
            // arrive.
            return;
        }
        mCamera.setPreviewCallback(this);
        // After a pause the surface may still exist and surfaceCreated won't be called again, so
        // the preview is started here; on first launch the callback does it.
        if (mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
            surfaceCreated(mHolder);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // The callback is cleared before stopping so no frame reaches a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Treats the first width times height bytes of the frame as luminance, the Y plane of the
        // default NV21 preview format, and scans the whole frame uncropped.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            // decode throws ReaderException when a frame holds no readable code, and the preview
            // keeps running for the next frame.
            String text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_OK, new Intent().putExtra("name", text));
            finish();
        } catch (ReaderException e) {
            // 这一帧中没有二维码
        } finally {
            mReader.reset();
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
}
