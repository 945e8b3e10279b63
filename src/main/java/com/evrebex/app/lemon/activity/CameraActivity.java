/*
 * Receives callbacks from a camera fragment and a crop fragment. Cancelling capture returns
 * RESULT_CANCELED with an empty intent and closes the activity. A capture result is routed by its
 * intent's action string: a picked image goes to startCropImageForResult, which prepares a square
 * JPEG crop request whose output goes to a temp file in app-private storage, and keeps that file's
 * Uri in mTempCropUri.
 */
package com.evrebex.app.lemon.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.fragment.CameraFragment;
import com.evrebex.app.lemon.fragment.CropFragment;
import com.evrebex.app.lemon.fragment.LemonFragmentActivity;

import java.io.File;

/**
 * Camera capture & crop image.
 * DEPRECATED.
 */
@Deprecated
public class CameraActivity extends LemonFragmentActivity
        implements CameraFragment.OnCameraCaptureListener,
        CropFragment.OnCropImageListener {

    private static final String TAG = "CameraActivity";

    /**
     * Name of the app-private temp file that receives crop output; resolved through
     * getFileStreamPath.
     */
    private static String sTempCropFilename = "crop-temp";
    /**
     * Null until startCropImageForResult runs, then the file Uri of the crop output.
     */
    private Uri mTempCropUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_fragment_container);
        if (findViewById(R.id.main_fragment_container) != null && savedInstanceState != null) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCameraCaptureCancel() {
        final Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onCameraCaptureResult(Uri uri, Intent intent) {
        // getAction returns null for an intent with no action, and equals would then throw, so
        // callers must set one.
        final String action = intent.getAction();
        if (action.equals("ACTION_CAPTURE_IMAGE")) {
            final Bundle arguments = new Bundle();
            arguments.putParcelable("uri", uri);
            arguments.putBoolean("addToBackStack", true);
        } else if (action.equals("ACTION_PICK_IMAGE")) {
            startCropImageForResult(uri);
        }
    }

    /**
     * Builds the crop intent for the given image, writing output to a temp file.
     */
    private void startCropImageForResult(Uri uriToCrop) {
        File outputFile = getFileStreamPath(sTempCropFilename);
        // Removes any earlier crop output; delete just returns false when no file exists.
        outputFile.delete();
        mTempCropUri = Uri.fromFile(outputFile);
        final Intent intent = new Intent();
        intent.setAction("ACTION_CROP_IMAGE");
        intent.setDataAndType(uriToCrop, "image/*");
        intent.putExtra("crop", "true");
        // Aspect 1:1 with a 640 by 640 output asks for a square crop.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 640);
        intent.setData(uriToCrop);
        // Output goes to the temp file; return-data false asks for no inline bitmap in the result.
        intent.putExtra("output", mTempCropUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("uri", uriToCrop);
        intent.putExtra("addToBackStack", false);
    }

    @Override
    public void onCropCancel() {
        final Bundle arguments = new Bundle();
        arguments.putBoolean("addToBackStack", false);
    }

    @Override
    public void onCropResult(Bundle bundle, int resultCode) {
    }
}
