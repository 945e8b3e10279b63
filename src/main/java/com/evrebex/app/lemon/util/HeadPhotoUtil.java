/*
 * Lets the user pick, crop and set an avatar image for either an Activity or a Fragment host.
 * startSelectHeadPhoto shows a dialog whose options open the camera, open the gallery, remove the
 * avatar or close. The host must forward onActivityResult, where camera and gallery results both
 * lead to cropHeadPhoto. The crop result is written to FileUtil.headPhotoUri and is then either
 * uploaded with changeUserAvatar or only shown in the ImageView, depending on the flag given to
 * startSelectHeadPhoto. The host also forwards onSaveInstanceState and onRestoreInstanceState so
 * that mCaptureUri survives recreation.
 */
package com.evrebex.app.lemon.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.camera.Storage;
import com.evrebex.app.lemon.data.AccountDataUtil;
import com.evrebex.app.lemon.util.ConstantUtil.ActionCode;
import com.evrebex.app.lemon.util.ConstantUtil.RequestCode;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.SetDataListener;

import java.io.File;

/**
 * Feature: 管理头像选择
 */
public class HeadPhotoUtil {
    /**
     * Set by selectFromCamera and read when RESULT_TAKE_IMAGE returns; it is saved and restored
     * with the host's instance state.
     */
    private Uri mCaptureUri;

    /**
     * Local path of the last avatar shown; it is set only when an image is shown and is not
     * cleared by removal.
     */
    private String mHeadUrl;

    /**
     * A fixed file path, not a folder, under the external storage DCIM directory; it is passed to
     * the camera app as EXTRA_OUTPUT.
     */
    private final static String PATH = Environment.getExternalStorageDirectory() + "/DCIM/capture-head";

    private Activity mActivity;
    private Fragment mFragment;
    /**
     * Chooses whether startActivityForResult goes through mActivity or mFragment; with the
     * Fragment host, results reach the fragment's onActivityResult.
     */
    private boolean mStartFromActivity;

    /**
     * Decides, in saveHeadPhotoToServer and deleteHeadPhotoFromServer, whether the server is
     * called or only the ImageView changes.
     */
    private boolean mSaveToServer;

    private ImageView mHeadImageView;

    public HeadPhotoUtil(Activity activity, ImageView headImageView) {
        mActivity = activity;
        mHeadImageView = headImageView;
        mSaveToServer = false;
        mStartFromActivity = true;
    }

    public HeadPhotoUtil(Fragment fragment, ImageView headImageView) {
        mFragment = fragment;
        mHeadImageView = headImageView;
        mSaveToServer = false;
        // mActivity is read once here, so the fragment must already be attached, otherwise it is
        // null.
        mActivity = fragment.getActivity();
        mStartFromActivity = false;
    }

    public void selectFromGallery() {
        Intent intentFromGallery = new Intent();
        // 设置文件类型
        intentFromGallery.setType("image/*");
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        if (mStartFromActivity) {
            mActivity.startActivityForResult(intentFromGallery, RequestCode.RESULT_GET_IMAGE);
        } else {
            mFragment.startActivityForResult(intentFromGallery, RequestCode.RESULT_GET_IMAGE);
        }
    }

    public void selectFromCamera() {

        // Without storage no intent is started, and mCaptureUri keeps its earlier value.
        if (Storage.hasStorage()) {
            Intent intentFromCapture = new Intent();
            intentFromCapture.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            File path = new File(PATH);
            // The Uri is kept before launch because the camera returns no data when EXTRA_OUTPUT
            // is given; onActivityResult crops from this Uri instead.
            mCaptureUri = Uri.fromFile(path);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
            if (mStartFromActivity) {
                mActivity.startActivityForResult(intentFromCapture, RequestCode.RESULT_TAKE_IMAGE);
            } else {
                mFragment.startActivityForResult(intentFromCapture, RequestCode.RESULT_TAKE_IMAGE);
            }
        }
    }

    public Uri getCaptureUri() {
        return mCaptureUri;
    }

    public String getHeadUrl() {
        return mHeadUrl;
    }

    public void startSelectHeadPhoto(boolean saveToServer) {
        mSaveToServer = saveToServer;

        WindowManager windowManager = mActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        final AlertDialog myDialog = new AlertDialog.Builder(mActivity).create();
        myDialog.show();
        // Width is 100 pixels less than the screen and height is half of it; a 1080x1920 screen
        // gives a 980x960 dialog.
        myDialog.getWindow().setLayout(screenWidth - 100, screenHeight >> 1);
        myDialog.getWindow().setContentView(R.layout.layout_select_headphoto);
        myDialog.getWindow().findViewById(R.id.button_back_mydialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        // Remove needs no image; it calls deleteHeadPhotoFromServer, which only resets the
        // ImageView when saveToServer is false.
        myDialog.getWindow().findViewById(R.id.tv_headphoto_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteHeadPhotoFromServer();
                myDialog.dismiss();
            }
        });

        myDialog.getWindow().findViewById(R.id.tv_headphoto_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFromCamera();
                myDialog.dismiss();
            }
        });

        myDialog.getWindow().findViewById(R.id.tv_headphoto_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFromGallery();
                myDialog.dismiss();
            }
        });

    }

    private void cropHeadPhoto(Uri uri) {
        String action = ActionCode.ACTION_CROP_IMAGE;

        // The previous crop output in the app's private files directory is deleted first, so the
        // crop activity starts without a stale result.
        File delFile = mActivity.getFileStreamPath(FileUtil.tempCropFilename);
        delFile.delete();
        // This shared Uri is set before launch, and onActivityResult later reads the same
        // FileUtil.headPhotoUri to find the cropped image.
        FileUtil.headPhotoUri = Uri.fromFile(delFile);

        Intent intent = new Intent();
        intent.setAction(action);

        ComponentName component = new ComponentName("com.evrebex.app.lemon",
                "com.evrebex.app.lemon.activity.CropImageActivity");
        // An explicit component in this app's package sends the intent to its own
        // CropImageActivity instead of a system cropper.
        intent.setClassName(component.getPackageName(), component.getClassName());
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        // Requests a square 1:1 crop scaled to 256x256, written to EXTRA_OUTPUT as JPEG rather
        // than returned as a bitmap, since return-data is false.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 256);
        intent.putExtra("outputY", 256);
        intent.putExtra("uri", uri);
        intent.setData(uri);
        // 新建一个文件保存结果;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.headPhotoUri);

        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);

        if (mStartFromActivity) {
            mActivity.startActivityForResult(intent, RequestCode.RESULT_CROP_IMAGE);
        } else {
            mFragment.startActivityForResult(intent, RequestCode.RESULT_CROP_IMAGE);
        }
    }

    /**
     * 缓存数据状态保存
     */
    public void onSaveInstanceState(Bundle outState) {
        // Only the capture Uri goes into the bundle; the saveToServer flag and mHeadUrl are not
        // kept.
        outState.putParcelable("headUri", mCaptureUri);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        mCaptureUri = savedInstanceState.getParcelable("headUri");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case starts the next step: a camera or gallery result leads to cropping, and a crop
        // result leads to saving; other request codes and non-OK results are ignored.
        switch (requestCode) {
            case RequestCode.RESULT_TAKE_IMAGE: {
                // The camera result carries no data, so the Uri saved in selectFromCamera is
                // cropped.
                if (resultCode == RequestCode.RESULT_OK && null != mCaptureUri) {
                    cropHeadPhoto(mCaptureUri);
                }
                break;
            }
            case RequestCode.RESULT_GET_IMAGE:
                if (resultCode == RequestCode.RESULT_OK) {
                    Uri uri = data.getData();
                    cropHeadPhoto(uri);
                }
                break;
            case RequestCode.RESULT_CROP_IMAGE:
                if ((resultCode == RequestCode.RESULT_OK) && FileUtil.headPhotoUri != null) {

                    saveHeadPhotoToServer(FileUtil.headPhotoUri);
                }
                break;
        }
    }

    private void saveHeadPhotoToServer(final Uri uri) {
        // The Uri becomes a file path, which serves both as the upload argument and as the source
        // for Drawable.createFromPath.
        final String url = UriUtil.getAbsoluteImagePath(mActivity, uri);
        if (mSaveToServer) {
            OpenAPI openAPI = OpenAPIManager.getAPI();
            // The callback runs when the server answers; only success updates the stored account
            // and the image, RESULT_SERVER_ERROR shows a toast, and other codes do nothing.
            openAPI.changeUserAvatar(url, new SetDataListener() {
                @Override
                public void onSetData(int code, Object result) {
                    if (code == StaticDef.RESULT_SUCCESS) {
                        // The current account from OpenAPI is persisted on success, even when the
                        // view is no longer available.
                        AccountDataUtil.saveCurAccount(mActivity, OpenAPIManager.getAPI().getCurAccount());
                        if (mActivity == null || mHeadImageView == null) {
                            return;
                        }
                        mHeadUrl = url;
                        Drawable drawable = Drawable.createFromPath(url);
                        mHeadImageView.setImageDrawable(drawable);
                    } else if (code == StaticDef.RESULT_SERVER_ERROR) {
                        if (mActivity != null) {
                            Toast.makeText(mActivity, "网络异常，请检查网络设置！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            if (mHeadImageView != null) {
                mHeadUrl = url;
                Drawable drawable = Drawable.createFromPath(url);
                mHeadImageView.setImageDrawable(drawable);
            }
        }
    }

    /**
     * 移除头像
     */
    private void deleteHeadPhotoFromServer() {
        if (mSaveToServer) {
            OpenAPI openAPI = OpenAPIManager.getAPI();
            // Passing null instead of a path is how this method asks for removal; on success the
            // view shows R.drawable.anonymous.
            openAPI.changeUserAvatar(null, new SetDataListener() {
                @Override
                public void onSetData(int code, Object result) {
                    if (code == StaticDef.RESULT_SUCCESS) {
                        AccountDataUtil.saveCurAccount(mActivity, OpenAPIManager.getAPI().getCurAccount());
                        if (mActivity == null || mHeadImageView == null) {
                            return;
                        }
                        mHeadImageView.setImageResource(R.drawable.anonymous);
                    } else if (code == StaticDef.RESULT_SERVER_ERROR) {
                        if (mActivity != null) {
                            Toast.makeText(mActivity, "网络异常，请检查网络设置！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            if (mHeadImageView != null) {
                // Local mode shows a different default, the avatar selector drawable, and makes no
                // server call.
                mHeadImageView.setImageResource(R.drawable.selector_accounts_glyph_avatar);
            }
        }
    }

}
