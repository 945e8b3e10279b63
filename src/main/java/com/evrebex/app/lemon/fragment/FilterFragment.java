package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.camera.ComboPreferences;
import com.evrebex.app.lemon.configur.GlobalSettings;
import com.evrebex.app.lemon.filters.FilterLinklist;
import com.evrebex.app.lemon.filters.GLPopupWindow;
import com.evrebex.app.lemon.filters.GPUImageFilterHelper;
import com.evrebex.app.lemon.util.BitmapUtil;
import com.evrebex.app.lemon.view.FilterPickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

/**
 * 滤镜界面: the photo ("uri", cut to "rect" when it comes from the camera) under the chosen filter
 * and adjustments (rotate, sharpen, tilt-shift); next writes the result to a new file, and to the
 * gallery when "save photo" is set.
 */
public class FilterFragment extends LemonFragment implements View.OnClickListener,
        GPUImageFilterHelper.OnGpuImageFilterChosenListener, GLPopupWindow.PopupListener {
    private static final int IMAGE_SIZE = 640;

    public interface OnFilterListener {
        void onFilterCancel();

        void onFilterDone(Uri uri);
    }

    private OnFilterListener mCallback;
    private GPUImage mGPUImage;
    private Bitmap mBitmap;
    private final FilterLinklist mFilterLinklist = new FilterLinklist();
    private final GPUImageFilter mSharpenFilter = new GPUImageSharpenFilter();
    private final GPUImageFilter mTiltShiftFilter = new GPUImageGaussianBlurFilter();
    private GLPopupWindow mTiltShiftMenu;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (OnFilterListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implements OnFilterListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        for (int id : new int[]{R.id.filter_btn_back, R.id.filter_btn_next, R.id.adjust_rotate, R.id.adjust_sharpening, R.id.adjust_vague}) {
            view.findViewById(id).setOnClickListener(this);
        }
        mTiltShiftMenu = new GLPopupWindow(getActivity());

        Bundle args = getArguments();
        Rect rect = args.getParcelable("rect");
        // A capture is cut to its rect, so it is decoded large enough to hold the rect.
        mBitmap = BitmapUtil.decodeFile(getActivity(), (Uri) args.getParcelable("uri"),
                rect != null ? rect.right : IMAGE_SIZE, rect != null ? rect.bottom : IMAGE_SIZE);
        if (mBitmap != null && rect != null && rect.right <= mBitmap.getWidth() && rect.bottom <= mBitmap.getHeight()) {
            mBitmap = Bitmap.createBitmap(mBitmap, rect.left, rect.top, rect.width(), rect.height());
        }
        mGPUImage = new GPUImage(getActivity());
        mGPUImage.setGLSurfaceView((GLSurfaceView) view.findViewById(R.id.filter_glsurface_view));
        mGPUImage.setImage(mBitmap);

        FilterPickerView picker = (FilterPickerView) view.findViewById(R.id.filter_picker_view);
        picker.setOnGpuImageFilterChosenListener(this);
        picker.setFilterChecked(0, true);
        configureBottomTab(false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GPUImageFilterHelper.destroyFilters();
    }

    @Override
    public void onGpuImageFilterChosenListener(GPUImageFilter filter, int position) {
        mFilterLinklist.set(FilterLinklist.FILTER, filter);
        applyFilters();
    }

    @Override
    public void onClick(byte type) {
        if (type == GLPopupWindow.CANCEL) {
            mFilterLinklist.remove(mTiltShiftFilter);
        } else {
            mFilterLinklist.set(FilterLinklist.TILTSHIFT, mTiltShiftFilter);
        }
        applyFilters();
    }

    private void applyFilters() {
        mGPUImage.setFilter(new GPUImageFilterGroup(mFilterLinklist.getFilters()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_btn_back:
                mCallback.onFilterCancel();
                break;
            case R.id.filter_btn_next:
                saveAndGoOn();
                break;
            case R.id.adjust_rotate:
                if (mBitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
                    mGPUImage.setImage(mBitmap);
                }
                break;
            case R.id.adjust_sharpening:
                if (mFilterLinklist.contains(mSharpenFilter)) {
                    mFilterLinklist.remove(mSharpenFilter);
                } else {
                    mFilterLinklist.set(FilterLinklist.SHARPEN, mSharpenFilter);
                }
                applyFilters();
                break;
            case R.id.adjust_vague:
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                mTiltShiftMenu.showPopupWindow(v, location[0] + v.getWidth() / 2, location[1] + v.getHeight(), this);
                break;
            default:
                break;
        }
    }

    private void saveAndGoOn() {
        Bitmap result = mGPUImage.getBitmapWithFilterApplied();
        if (result == null) {
            Toast.makeText(getActivity(), "无法读取图片", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(getActivity().getFilesDir(), "lemon_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(getActivity(), "保存照片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ComboPreferences preferences = new ComboPreferences(getActivity());
        preferences.setLocalSetting(getActivity());
        if (GlobalSettings.readPreferredSettingBoolean(preferences, GlobalSettings.KEY_SAVE_PHOTO, false)) {
            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), result, file.getName(), null);
        }
        mCallback.onFilterDone(Uri.fromFile(file));
    }
}
